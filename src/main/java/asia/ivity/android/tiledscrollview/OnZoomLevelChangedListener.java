package asia.ivity.android.tiledscrollview;

/**
 * 
 * This interface is used to implement a callback functionality for when the user changed the zoom level.
 *
 */
public interface OnZoomLevelChangedListener {

	/**
	 * Called with the new zoom level after the user changes it.
	 */
	public void onZoomLevelChanged(TiledScrollViewWorker.ZoomLevel level);

}
