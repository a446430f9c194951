package asia.ivity.android.tiledscrollview;

/**
 * 
 * This interface is used internally to be notified when the user changed the floor
 *
 */

public interface FloorChangedInterface {

	/**
	 * Callback function that is called when the user changed the floor
	 * @param tiledScrollView
	 * @param newFloor New floor selected by the user
	 */
    public void floorChanged(TiledScrollView tiledScrollView, int newFloor);
}
