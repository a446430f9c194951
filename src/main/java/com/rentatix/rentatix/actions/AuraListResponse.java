/*
 * Target type for the /aura/byChannel reply, whose results list is filled by the mapper given to
 * ObjectRequest.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.BaseListener;

import java.util.List;

class AuraListResponse extends BaseListener {
	@SuppressWarnings("unused")
	public List<Aura> results;

	private AuraListResponse() {}
}
