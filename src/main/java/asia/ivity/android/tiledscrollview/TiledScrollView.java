/*
 * A FrameLayout that can be inflated from XML; it adds no behaviour of its own and passes context
 * and attributes straight to the superclass.
 */
package asia.ivity.android.tiledscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The zoomable floor map whose floor changes are reported through {@link FloorChangedInterface}.
 */
public class TiledScrollView extends FrameLayout {

	public TiledScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
