/*
 * Holds only the nested ZoomLevel enum, with no fields or methods of its own.
 */
package asia.ivity.android.tiledscrollview;

/**
 * The scroll view behind {@link TiledScrollView}; its zoom levels are reported through
 * {@link OnZoomLevelChangedListener}.
 */
public class TiledScrollViewWorker {

	/**
	 * The zoom levels; a store's showFrom names the level from which it is shown.
	 */
	public enum ZoomLevel {
		/**
		 * Declaration order fixes each constant's ordinal, so DEFAULT compares lowest and LEVEL_2
		 * highest.
		 */
		DEFAULT, LEVEL_1, LEVEL_2
	}
}
