/*
 * Fixed pixel dimensions for the 640x360 screen, the viewport, map tiles and the menu panel.
 * Collision divides pixel coordinates by TILE_WIDTH and TILE_HEIGHT to get tile indices.
 */
package com.teldafen.tjb;

public class DScreen {
    public static final short SCREEN_WIDTH = 640;
	public static final short SCREEN_HEIGHT = 360;
	/**
	 * Halves by shift: 320 and 180.
	 */
	public static final short SCREEN_WIDTH_MID = (SCREEN_WIDTH >> 1);
	public static final short SCREEN_HEIGHT_MID = (SCREEN_HEIGHT >> 1);
	
	public static final int VIEWPORT_LEFT=0;
	public static final int VIEWPORT_TOP=0;
	public static final int VIEWPORT_RIGHT=640;
	public static final int VIEWPORT_BOTTOM=360;
	public static final int VIEWPORT_WIDTH=640;
	public static final int VIEWPORT_HEIGHT=360;
	
    public static final byte TILE_BITS = 16;
	/**
	 * Tile indices are pixel coordinates divided by 16, so x 40 is in column 2.
	 */
	public static final byte TILE_WIDTH = 16;
	public static final byte TILE_HEIGHT = 16;
	/**
	 * 8 pixels, half a tile.
	 */
	public static final byte TILE_WIDTH_MID = TILE_WIDTH >> 1;
	public static final byte TILE_HEIGHT_MID = TILE_HEIGHT >> 1;
	
	public static final short MAP_LEFT = 120;
	public static final short MAP_RIGHT = 120;
	public static final short MAP_TOP = 100;
	public static final short MAP_BOTTOM = 280;
	
	/**
	 * The menu panel is centred: (640-176)/2 = 232 and (360-204)/2 = 78.
	 */
	public static final short MenuW= 176;
	public static final short MenuH= 204;
	public static final short MenuX= 232;
	public static final short MenuY= 78;
	
}
