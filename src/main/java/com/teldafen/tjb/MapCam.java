/*
 * Loads a tile map and its collision grid, keeps a camera over it, and draws the visible part
 * through an off-screen buffer that wraps around in both axes. loadMap reads the tile images and
 * the map file, then sizes the buffer and sets the camera bounds. The camera setters and followCam
 * move and clamp s_camX and s_camY. DrawMapFast compares the visible tile range with the one drawn
 * last time and has DrawMapPart paint only the newly exposed columns and rows into the buffer. It
 * then copies the buffer to the screen in up to four pieces, and setting s_ifUpdateBg forces the
 * next draw to repaint the whole view.
 */
package com.teldafen.tjb;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Util;

public class MapCam {
	private static byte s_tileWidth;
	private static byte s_tileHeight;
	private static int s_mapWidth;
	private static int s_mapHeight;
	/**
	 * Two bytes per tile, row-major: the first is the base layer, the second the cover layer; in
	 * each, bit 7 flips X, bit 6 flips Y, the low 6 bits pick a tile, and 63 means no tile.
	 */
	private static byte[] visualMapData;
	/**
	 * One collision code per tile, row-major, read by checkMapPysical.
	 */
	private static byte[] phyMapData;
	private static final int NULL_TILE = 63;
	private static final int TILE_ID_MASK = 63;
	private static final int FLIP_X_MASK = 128;
	private static final int FLIP_Y_MASK = 64;
	private static final byte TILE_BYTES = 2;
	private static Image s_imgTilekit;
	private static byte s_tilekitWidth;
	private static int s_camX, s_camY;
	public static String MapPng = "";
	public static String MapCoverPng = "";
	public static int MapHy=0;
	// 根据重合图覆盖
	public static Image s_imgTilekit2;
	private static byte s_tilekit2Width;
	// 背景图片缓冲
	private static int s_bgBufferWidth, s_bgBufferHeight;
	private static Image s_imgBgBuffer;
	private static Graphics s_gBgBuffer;
	// 缓存图片更低数据
	public static boolean s_ifUpdateBg;
	/**
	 * Inclusive tile columns and rows held in the buffer after the last DrawMapFast, used to find
	 * which columns and rows are new.
	 */
	private static int s_prevX0, s_prevY0, s_prevX1, s_prevY1;
	// 最大视角 最小视角 移动窗口
	private static int s_maxCamX, s_maxCamY, s_minCamX, s_minCamY, m_view_width,
			m_view_height;

	/**
	 * Set to 1 by InitializeCamera when the map is narrower or shorter than the screen, so
	 * DrawMapFast fills the margins around the centred map.
	 */
	private static int m_map_offsetx, m_map_offsety;
	private static byte s_tileBits;
	/**
	 * World indices whose buffer is cleared with Data.COLOR_BG_SKY instead of black; see isBlue.
	 */
	private static byte[] blueBgWorlds = { 1, 2, 3, 5,
			6, 8, 33 };

	/**
	 * Returns the tile's collision code, or Collision.PYSICAL_LEVEL_OUT for coordinates outside
	 * the map; any exception, such as a null grid before loadMap or after freeMap, also gives
	 * PYSICAL_LEVEL_OUT.
	 */
	static public byte checkMapPysical(int tile_x, int tile_y) {
		byte colCode = Collision.PYSICAL_LEVEL_OUT;

		try {
			colCode = ((tile_x < 0) || (tile_x > s_mapWidth - 1)
					|| (tile_y < 0) || (tile_y > s_mapHeight - 1)) ? Collision.PYSICAL_LEVEL_OUT
					: phyMapData[tile_y * s_mapWidth + tile_x];
		} catch (Exception e) {
		}
		return colCode;
	}

	public static int getMapWidth() {
		return s_mapWidth * s_tileWidth;
	}

	public static int getMapHeight() {
		return s_mapHeight * s_tileHeight;
	}

	public static void loadMap() {
		// 加载地图
		try {
			// When the cover image name equals the base one, both layers share one loaded image.
			if (!MapCoverPng.equals(MapPng)) {
				s_imgTilekit = Resourse.createImage(Data.MAPPATH + MapPng);
				s_imgTilekit2 = Resourse.createImage(Data.MAPPATH + MapCoverPng);
			} else
				s_imgTilekit = s_imgTilekit2 = Resourse.createImage(Data.MAPPATH
						+ MapPng);
			// The map file holds width and height as one signed byte each, then width*height*2
			// visual bytes, then width*height collision bytes, read in that order.
			String MapStr = Data.MAPPATH + MapHy + ".hy";
			DataInputStream dis = new DataInputStream(Util
					.getInputStream(MapStr));
			s_mapWidth = dis.readByte();
			s_mapHeight = dis.readByte();
			s_tileWidth = DScreen.TILE_WIDTH;
			s_tileHeight = DScreen.TILE_HEIGHT;
			s_tileBits = DScreen.TILE_BITS;
			// Sheet widths are counted in tiles; DrawMapPart uses them to turn a tile id into a
			// column and row of the sheet.
			s_tilekitWidth = (byte) (s_imgTilekit.getWidth() / s_tileBits);
			s_tilekit2Width = (byte) (s_imgTilekit2.getWidth() / s_tileBits);
			visualMapData = new byte[s_mapWidth * s_mapHeight * TILE_BYTES];
			phyMapData = new byte[s_mapWidth * s_mapHeight];
			dis.readFully(visualMapData);
			dis.readFully(phyMapData);
		} catch (Exception ex) {
		}
		// A failed load is ignored by the catch above, but these still run; they come after the
		// read because the buffer needs the tile size and the camera bounds need the map size.
		InitializeBgBuffer();
		InitializeCamera();
	}

	public static void freeMap() {
		s_imgTilekit = null;
		s_imgTilekit2 = null;
		visualMapData = null;
		phyMapData = null;
	}

	private static boolean isBlue(int index) {
		boolean isChange = false;
		for (int i = 0; i < MapCam.blueBgWorlds.length; i++)
			if (index == MapCam.blueBgWorlds[i]) {
				isChange = true;
				break;
			}
		return isChange;
	}

	/**
	 * The first call creates the buffer, and later calls keep its size and only clear it, with sky
	 * color for worlds in blueBgWorlds and black otherwise; s_ifUpdateBg then makes the next
	 * DrawMapFast repaint every visible tile.
	 */
	public static void InitializeBgBuffer() {
		if (s_imgBgBuffer != null) {
			if (isBlue(CGame.nowWorldIndex)) {
				s_gBgBuffer.setColor(Data.COLOR_BG_SKY);
			} else {
				s_gBgBuffer.setColor(Data.COLOR_BLACK);
			}
			s_gBgBuffer.fillRect(0, 0, s_bgBufferWidth, s_bgBufferHeight);
			s_ifUpdateBg = true;
		} else {
			// Screen size rounded up to whole tiles plus one spare tile, so a view offset by part
			// of a tile still fits: a 240 screen with 16-pixel tiles gives 256, and a 250 screen
			// gives 250+16+6=272. s_tileWidth must be set first, or the modulo divides by zero.
			s_bgBufferWidth = DScreen.SCREEN_WIDTH
					+ s_tileWidth
					+ ((DScreen.SCREEN_WIDTH % s_tileWidth == 0) ? 0
							: s_tileWidth - (DScreen.SCREEN_WIDTH % s_tileWidth));
			s_bgBufferHeight = DScreen.SCREEN_HEIGHT
					+ s_tileHeight
					+ ((DScreen.SCREEN_HEIGHT % s_tileHeight == 0) ? 0
							: s_tileHeight - (DScreen.SCREEN_HEIGHT % s_tileHeight));
			s_imgBgBuffer = Image.createImage(s_bgBufferWidth, s_bgBufferHeight);
			s_gBgBuffer = s_imgBgBuffer.getGraphics();
			if (isBlue(CGame.nowWorldIndex)) {
				s_gBgBuffer.setColor(Data.COLOR_BG_SKY);
			} else {
				s_gBgBuffer.setColor(Data.COLOR_BLACK);
			}
			s_gBgBuffer.fillRect(0, 0, s_bgBufferWidth, s_bgBufferHeight);
			s_ifUpdateBg = true;
		}

	}

	/**
	 * The next InitializeBgBuffer creates a new buffer.
	 */
	public static void freeBgBuffer() {
		s_gBgBuffer = null;
		s_imgBgBuffer = null;
		s_ifUpdateBg = false;
	}

	public static void DrawMapFast(Graphics s_g, int camX, int camY) {
		// Visible tile range, inclusive: with 16-pixel tiles and a 240-wide view, camX 100 gives
		// columns 6 to 21.
		int currX0 = camX / s_tileBits;
		int currY0 = camY / s_tileBits;
		int currX1 = (camX + m_view_width) / s_tileBits;
		int currY1 = (camY + m_view_height) / s_tileBits;
		int i, j;

		if (s_ifUpdateBg) {
			s_ifUpdateBg = false;
			DrawMapPart(currX0, currY0, currX1, currY1);
			s_prevX0 = currX0;
			s_prevY0 = currY0;
			s_prevX1 = currX1;
			s_prevY1 = currY1;
		} else {

			// handle X move
			if ((s_prevX0 != currX0) || (s_prevX1 != currX1)) {
				// Moving right redraws the columns after the old right edge up to the new one;
				// moving left redraws from the new left edge to just before the old one. Old 3..18
				// and new 4..19 redraws column 19, and new 2..17 redraws column 2, each over rows
				// currY0..currY1.
				if ((s_prevX0 < currX0) || (s_prevX1 < currX1)) {
					i = s_prevX1 + 1;
					j = currX1;
				} else {
					i = currX0;
					j = s_prevX0 - 1;
				}

				DrawMapPart(i, currY0, j, currY1);

				// update prev position
				s_prevX0 = currX0;
				s_prevX1 = currX1;
			}

			// handle Y move
			if ((s_prevY0 != currY0) || (s_prevY1 != currY1)) {
				// Same rule for rows, drawn across the full current column range.
				if ((s_prevY0 < currY0) || (s_prevY1 < currY1)) {
					i = s_prevY1 + 1;
					j = currY1;
				} else {
					i = currY0;
					j = s_prevY0 - 1;
				}
				DrawMapPart(currX0, i, currX1, j);

				// update prev position
				s_prevY0 = currY0;
				s_prevY1 = currY1;
			}
		}

		// Each tile sits in the buffer at its map pixel position modulo the buffer size, so the
		// view may wrap past the buffer's right or bottom edge.
		int bufX0 = camX % s_bgBufferWidth;
		int bufY0 = camY % s_bgBufferHeight;
		int bufX1 = (camX + m_view_width) % s_bgBufferWidth;
		int bufY1 = (camY + m_view_height) % s_bgBufferHeight;
		// draw the result -- only draw the following REGIONS, that is, up to
		// four regions
		if (bufX1 > bufX0) {
			if (bufY1 > bufY0) {
				Draw.DrawRegion(s_g, s_imgBgBuffer, bufX0, bufY0,
						DScreen.SCREEN_WIDTH, DScreen.SCREEN_HEIGHT, 0, 0, 0);
			} else {
				Draw.DrawRegion(s_g, s_imgBgBuffer, bufX0, bufY0,
						DScreen.SCREEN_WIDTH, DScreen.SCREEN_HEIGHT - bufY1, 0,
						0, 0);
				Draw.DrawRegion(s_g, s_imgBgBuffer, bufX0, 0,
						DScreen.SCREEN_WIDTH, bufY1, 0, 0, DScreen.SCREEN_HEIGHT
								- bufY1);
			}
		} else {
			if (bufY1 > bufY0) {
				Draw.DrawRegion(s_g, s_imgBgBuffer, bufX0, bufY0,
						DScreen.SCREEN_WIDTH - bufX1, DScreen.SCREEN_HEIGHT, 0,
						0, 0);
				Draw.DrawRegion(s_g, s_imgBgBuffer, 0, bufY0, bufX1,
						DScreen.SCREEN_HEIGHT, 0, DScreen.SCREEN_WIDTH - bufX1,
						0);
			} else {
				Draw.DrawRegion(s_g, s_imgBgBuffer, bufX0, bufY0,
						DScreen.SCREEN_WIDTH - bufX1, DScreen.SCREEN_HEIGHT
								- bufY1, 0, 0, 0);
				Draw.DrawRegion(s_g, s_imgBgBuffer, bufX0, 0,
						DScreen.SCREEN_WIDTH - bufX1, bufY1, 0, 0,
						DScreen.SCREEN_HEIGHT - bufY1);
				Draw.DrawRegion(s_g, s_imgBgBuffer, 0, bufY0, bufX1,
						DScreen.SCREEN_HEIGHT - bufY1, 0, DScreen.SCREEN_WIDTH
								- bufX1, 0);
				Draw.DrawRegion(s_g, s_imgBgBuffer, 0, 0, bufX1, bufY1, 0,
						DScreen.SCREEN_WIDTH - bufX1, DScreen.SCREEN_HEIGHT
								- bufY1);
			}
		}
		// s_camX is negative here, so -s_camX is the margin width on each side, for example 40 for
		// a 160-pixel map on a 240 screen.
		if (m_map_offsetx == 1) {
			Draw.fillScreen(s_g, 0, 0, -s_camX, DScreen.SCREEN_HEIGHT, 0);
			Draw.fillScreen(s_g, s_camX + DScreen.SCREEN_WIDTH, 0, -s_camX,
					DScreen.SCREEN_HEIGHT, 0);
		}
		if (m_map_offsety == 1) {
			Draw.fillScreen(s_g, 0, 0, DScreen.SCREEN_WIDTH, -s_camY, 0);
			Draw.fillScreen(s_g, 0, s_camY + DScreen.SCREEN_HEIGHT,
					DScreen.SCREEN_WIDTH, -s_camY, 0);
		}
	}

	/**
	 * Paints both layers of every tile in the inclusive rectangle into the buffer.
	 */
	private static void DrawMapPart(int tileX0, int tileY0, int tileX1,
			int tileY1) {
		if (tileX1 < 0)
			tileX1 = 0;
		// A negative start is clamped to 0 and the end moves forward by the same count, so the
		// rectangle keeps its tile count.
		if (tileX0 < 0)
			tileX1 -= tileX0;

		if (tileY1 < 0)
			tileY1 = 0;
		if (tileY0 < 0)
			tileY1 -= tileY0;

		if (tileX0 < 0)
			tileX0 = 0;
		if (tileY0 < 0)
			tileY0 = 0;

		// offsetStep skips the rest of each map row: with map width 20 and columns 3..7, a row
		// reads 10 bytes and skips 30, landing on column 3 of the next row.
		int offset = ((tileY0 * s_mapWidth) + tileX0) * TILE_BYTES; // offset -
																		// is
																		// the
																		// actual
																		// start
																		// pos
																		// of
																		// this
																		// map
																		// image
		int offsetStep = ((s_mapWidth - 1 - tileX1 + tileX0)) * TILE_BYTES;
		int data1, data2;
		int i, j;
		int destX, destY, originalDestX;
		int flip;

		// start position of the region inside the buffer
		originalDestX = (s_tileBits * tileX0) % s_bgBufferWidth;
		// Buffer positions wrap with the buffer size, matching the modulo DrawMapFast uses when
		// copying out.
		destY = (s_tileBits * tileY0) % s_bgBufferHeight;

		for (j = tileY0; j <= tileY1; j++) {
			destX = originalDestX;
			for (i = tileX0; i <= tileX1; i++) {
				if (offset >= visualMapData.length)
					continue;
				data1 = (visualMapData[offset++] & 0xFF);
				if (offset >= visualMapData.length)
					continue;
				data2 = (visualMapData[offset++] & 0xFF);

				// draw
				// draw first layer
				if (data1 != NULL_TILE) // if image is valid
				{
					// get the bits
					boolean flipX = (data1 & FLIP_X_MASK) != 0;
					boolean flipY = (data1 & FLIP_Y_MASK) != 0;

					flip = Draw.GetFlip(flipX, flipY);
					data1 &= TILE_ID_MASK; // clear the flip bit and mask

					// Sheet position of the tile id: with a sheet 8 tiles wide and 16-pixel tiles,
					// id 13 is at x 80, y 16.
					int tileSrcX = (data1 % s_tilekitWidth) * s_tileBits;
					int tileSrcY = (data1 / s_tilekitWidth) * s_tileBits;
					Draw.DrawRegion(s_gBgBuffer, s_imgTilekit, tileSrcX,
							tileSrcY, s_tileWidth, s_tileHeight, flip,
							destX, destY); // draw
				} else {// 同样颜色背景绘制
					// An empty base cell is filled with the buffer's current color; the clip is
					// reset first so that no clip left on this Graphics cuts the fill.
					s_gBgBuffer.setClip(0, 0, s_bgBufferWidth, s_bgBufferHeight);
					s_gBgBuffer.fillRect(destX, destY, s_tileWidth,
							s_tileHeight);
				}
				// draw second layer
				if (data2 != NULL_TILE) {
					boolean flipX = (data2 & FLIP_X_MASK) != 0; // 128是flip_x_mask
					boolean flipY = (data2 & FLIP_Y_MASK) != 0;

					flip = Draw.GetFlip(flipX, flipY);
					data2 &= TILE_ID_MASK; // clear the flip bit

					// The cover layer uses its own sheet width and is drawn over the base; an
					// empty cover tile draws nothing.
					int tileSrcX = (data2 % s_tilekit2Width) * s_tileBits;
					int tileSrcY = (data2 / s_tilekit2Width) * s_tileBits;
					Draw.DrawRegion(s_gBgBuffer, s_imgTilekit2, tileSrcX,
							tileSrcY, s_tileWidth, s_tileHeight, flip,
							destX, destY); // draw
				}

				// Step to the next cell, wrapping to the buffer's left edge.
				if ((destX += s_tileWidth) >= s_bgBufferWidth)
					destX -= s_bgBufferWidth;
			}

			offset += offsetStep;
			if ((destY += s_tileHeight) >= s_bgBufferHeight)
				destY -= s_bgBufferHeight;
		}
	}

	// camra...........................
	private static void InitializeCamera() {
		// The camera range runs from 0 to map size minus screen size minus 1.
		s_minCamX = 0;
		s_minCamY = 0;
		s_maxCamX = s_mapWidth * s_tileBits - DScreen.SCREEN_WIDTH - 1;
		s_maxCamY = s_mapHeight * s_tileBits - DScreen.SCREEN_HEIGHT - 1;

		/*
		 * 地图不超过一屏时居中显示
		 */
		if (s_mapWidth * s_tileBits <= DScreen.SCREEN_WIDTH) {
			// A map no wider than the screen is centred: the camera is fixed at minus half the
			// spare width, for example -40 for 10 tiles of 16 on a 240 screen, and min and max
			// both take that value so clamping keeps it there.
			m_view_width = s_mapWidth * DScreen.TILE_WIDTH;
			s_maxCamX = s_minCamX = s_camX = -((DScreen.SCREEN_WIDTH - m_view_width) >> 1);
			m_map_offsetx = 1;
		} else {
			m_view_width = DScreen.SCREEN_WIDTH;
			m_map_offsetx = 0;
		}

		if (s_mapHeight * s_tileBits <= DScreen.SCREEN_HEIGHT) {
			// Same centring vertically.
			m_view_height = s_mapHeight * DScreen.TILE_HEIGHT;

			s_maxCamY = s_minCamY = s_camY = -((DScreen.SCREEN_HEIGHT - m_view_height) >> 1);
			m_map_offsety = 1;
		} else {
			m_view_height = DScreen.SCREEN_HEIGHT;
			m_map_offsety = 0;
		}
	}

	/**
	 * Make sure the camera stays within bounds.
	 */
	private static void ValidateCamera() {
		s_camX = Maths.Limit(s_camX, s_minCamX, s_maxCamX);
		s_camY = Maths.Limit(s_camY, s_minCamY, s_maxCamY);
	}

	public static void resetCamera() {
		// All bounds become 0, so until InitializeCamera runs again every clamp pins the camera to
		// 0.
		s_maxCamX = 0;
		s_minCamX = 0;
		s_camX = 0;
		s_maxCamY = 0;
		s_minCamY = 0;
		s_camY = 0;
	}

	/**
	 * Clamps a proposed position to the camera range without storing it.
	 */
	public static int filmValidateCameraX(int X) {
		return (Maths.Limit(X, s_minCamX, s_maxCamX));
	}

	public static int filmValidateCameraY(int Y) {
		return (Maths.Limit(Y, s_minCamY, s_maxCamY));
	}

	public static void setCameraXY(int x, int y) {
		// A jump of more than a screen in either axis marks the buffer for a full repaint, because
		// otherwise DrawMapFast redraws only the columns and rows between the old and new edges;
		// setCamX and setCamY never set this flag.
		if (Math.abs(s_camX - x) > DScreen.SCREEN_WIDTH
				|| Math.abs(s_camY - y) > DScreen.SCREEN_HEIGHT)
			s_ifUpdateBg = true;
		s_camX = x;
		s_camY = y;
		ValidateCamera();
	}

	public static void setCamX(int x, boolean adjust) {
		s_camX = x;
		// The position is clamped only when adjust is true; otherwise it is kept as given.
		if (adjust) {
			s_camX = filmValidateCameraX(s_camX);
		}
	}

	public static void setCamY(int y) {
		s_camY = y;
		s_camY = filmValidateCameraY(s_camY);
	}

	public static int getCamX() {
		return s_camX;
	}

	public static int getCamY() {
		return s_camY;
	}

	/**
	 * Moves the camera just enough to keep the sprite's screen offset between MAP_LEFT and
	 * MAP_RIGHT, and between MAP_TOP and MAP_BOTTOM: with camera x 100, MAP_LEFT 60 and sprite x
	 * 140 the offset is 40, so the camera moves to 80.
	 */
	public static void followCam(MySprite s) {
		if (s.getPx() - getCamX() < DScreen.MAP_LEFT) {
			setCamX(s.getPx() - DScreen.MAP_LEFT, true);
		} else if (s.getPx() - getCamX() > DScreen.MAP_RIGHT) {
			setCamX(s.getPx() - DScreen.MAP_RIGHT, true);
		}
		if (s.getPy() - getCamY() < DScreen.MAP_TOP) {
			setCamY(s.getPy() - DScreen.MAP_TOP);
		} else if (s.getPy() - getCamY() > DScreen.MAP_BOTTOM) {
			setCamY(s.getPy() - DScreen.MAP_BOTTOM);
		}
	}
}
