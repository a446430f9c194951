/*
 * Keeps a tile's grid coordinates as a value whose equality and hash depend only on x and y, so
 * equal tiles match in sets and maps.
 */
package asia.ivity.android.tiledscrollview;

/**
 * 
 * This just stores the coordinate of a tile and can be compared
 *
 */
class Tile {
	int x;
	int y;

	public Tile(final int x_, final int y_) {
		this.x = x_;
		this.y = y_;
	}

	@Override
	public String toString() {
		return "Tile{" + "x=" + this.x + ", y=" + this.y + '}';
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}

		final Tile tile = (Tile) o;

		if (this.x != tile.x) {
			return false;
		}
		if (this.y != tile.y) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = this.x;
		// Example: tile (2,3) hashes to 31*2+3 = 65.
		result = (31 * result) + this.y;
		return result;
	}
}
