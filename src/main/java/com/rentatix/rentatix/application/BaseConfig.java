/*
 * Empty base class with no members; AppConfig extends it.
 */
package com.rentatix.rentatix.application;

class BaseConfig
{
}
