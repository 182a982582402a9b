/*
 * Animates weather overlays (falling rain streaks that end in small ripples, drifting snow discs,
 * falling flower sprites) and a blinking full-screen flash. setEffect picks the effect and sizes
 * its state, and drawEffect then advances and paints that effect once per call. Rain and snow keep
 * per-particle state in the shared particles table, while the flower effect uses parallel arrays
 * indexed by flower. drawSplash runs separately, driven by the shutt and splashFrame counters.
 */
package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Weather {
	static int[] flowerx, flowery;
	static int[] moveYv, moveXv, flowerFrame;
	static int flowerNum;
	static int[][] flowerMoudls;
	public static byte isdraw = 2; // 0：不画坏效果.
	public static int effectType = 0;
	public static byte rainWind = 6;
	/**
	 * Counts flash frames; drawSplash only acts while this is below 9, so the starting value 9
	 * means no flash is running.
	 */
	public static int shutt = 9;
	public static int splashFrame = 0;
	public static int colorindex = 0;
	/**
	 * One row per particle: rain uses life, x, y, size, and snow uses an alive flag, speed/size,
	 * map x, map y and a drift counter.
	 */
	private static short particles[][];
	private static Image flowerImage = null;
	private static Image[] flowerImages = null;

	/**
	 * 设置天气效果
	 * 
	 * @param effectType
	 *            0.雨；1.雪；2.飘舞的梨花
	 * @param count
	 *            数量，为0时清除效果
	 */
	public static void setEffect(int effectType, int count, int isdrawid) {
		// With isdrawid 0, both Draw weather flags are cleared as well.
		isdraw = (byte) isdrawid;
		if (isdrawid == 0) {
			if (Draw.senceWeath) {
				Draw.senceWeath = false;
			}
			if (Draw.b_senceWeath) {
				Draw.b_senceWeath = false;
			}
		}
		Weather.effectType = effectType;
		switch (effectType) {
		case 0:
			particles = new short[count][4];
			break;
		case 1:
			particles = new short[count][5];
			break;
		case 2:
			// Flowers use their own arrays, so particles is not allocated for this effect.
			initFlower(count);
			break;
		default:
			break;
		}
		// A count of 0 drops the particle table, and for flowers it leaves empty arrays through
		// initFlower(0).
		if (count == 0) {
			particles = null;
		}
	}

	/**
	 * 画效果
	 * 
	 * @param g
	 */
	public static void drawEffect(Graphics g) {
		switch (effectType) {
		case 0:
			drawEffect_rain(g);
			break;
		case 1:
			drawEffect_snow(g);
			break;
		case 2:
			drawFlower(g);
			break;
		default:
			break;
		}
	}

	/**
	 * 画雨滴效果
	 * 
	 * @param gra
	 */
	public static void drawEffect_rain(Graphics gra) {
		gra.setClip(0, 0, DScreen.SCREEN_WIDTH, DScreen.SCREEN_HEIGHT);
		gra.setColor(0xffffff);
		// 循环画出范围内所有雨滴
		for (byte i = 0; i < particles.length; i++) {
			// Life 0 marks a free slot, which respawns at the top with a fresh life and size.
			if (particles[i][0] == 0) {
				particles[i][0] = (short) Maths.getRandom(13, 17); // 雨滴生命
				if (rainWind > 0) {
					// Drops drift left by size*rainWind>>3 per frame, so the spawn range is widened
					// on the windward side; rainWind 6 gives x in 0..880, and -6 gives -240..640.
					particles[i][1] = (short) Maths.getRandom(0,
							DScreen.SCREEN_WIDTH + (rainWind * DScreen.SCREEN_WIDTH >> 4)); // 随机生成点x坐标
				} else {
					particles[i][1] = (short) Maths.getRandom(
							rainWind * DScreen.SCREEN_WIDTH >> 4, DScreen.SCREEN_WIDTH);
				}
				particles[i][2] = 0; // 雨滴y坐标
				particles[i][3] = (short) Maths.getRandom(4, 20); // 雨滴大小
			} else {
				// A drop that falls below the screen is freed without being drawn this frame.
				if (particles[i][2] > DScreen.SCREEN_HEIGHT) {
					particles[i][0] = 0;
				} else {
					// 画水滴
					if (particles[i][0] < 5) {
						gra.drawArc(
								particles[i][1] - (particles[i][3] >> particles[i][0]),
								particles[i][2]
										- (particles[i][3] >> particles[i][0] >> 1),
								particles[i][3] >> particles[i][0] << 1,
								particles[i][3] >> particles[i][0], 0, 360);
					} else {
						// Streak length equals size and leans by size*rainWind/16; for size 10 and
						// wind 6 it leans 3 pixels, then the drop moves 7 left and 20 down.
						gra.drawLine(particles[i][1], particles[i][2],
								particles[i][1] + ((particles[i][3] * rainWind) >> 4),
								particles[i][2] - particles[i][3]);
						particles[i][1] -= (particles[i][3] * rainWind) >> 3;
						particles[i][2] += particles[i][3] << 1;
					}
					particles[i][0]--;
				}
			}
		}
	}

	/**
	 * 画雪
	 * 
	 * @param gra
	 */
	public static void drawEffect_snow(Graphics gra) {
		gra.setClip(0,0,MapCam.getMapWidth(),MapCam.getMapHeight());
		for (byte i = 0; i < particles.length; i++) {
			if (particles[i][0] == 0) {
				// Any nonzero value marks the flake as alive.
				particles[i][0] = 1;
				// 雪的速度
				particles[i][1] = (short) Maths.getRandom(4, 6);
				// 随机生成点x坐标
				particles[i][2] = (short) Maths.getRandom(0,
						MapCam.getMapWidth());
				// 随机生成点y坐标
				particles[i][3] = (short) Maths.getRandom(
						MapCam.getCamY() - DScreen.SCREEN_HEIGHT, MapCam.getCamY());
				// Starting the counter at the speed (4..6, above 2) makes the first update apply a
				// sideways jitter.
				particles[i][4] = particles[i][1];
			} else {
				particles[i][3] += particles[i][1];
				// After the first jitter the counter cycles, so x jitters by up to twice the speed
				// every fourth frame.
				if (particles[i][4] > 2) {
					particles[i][2] += Maths.getRandom(-particles[i][1] << 1,
							particles[i][1] << 1);
					particles[i][4] = 0;
				} else {
					particles[i][4]++;
				}
				// Positions are stored in map space and converted to screen space here by
				// subtracting the camera.
				drawSnow(gra, particles[i][1], particles[i][2]-MapCam.getCamX(),
						particles[i][3]-MapCam.getCamY());
				if (particles[i][3] > MapCam.getCamY() + DScreen.SCREEN_HEIGHT) {
					particles[i][0] = 0;
				}
			}
		}
	}

	/**
	 * 画一片雪
	 * 
	 * @param gra
	 * @param size
	 * @param x
	 * @param y
	 */
	public static void drawSnow(Graphics gra, int size, int x, int y) {
		gra.setColor(0xffffff);
		gra.fillArc(x - (size >> 1), y - (size >> 1), size, size, 0, 360);
		gra.setColor(0xffffff);
		// The inner disc is drawn smaller in the same colour; for size 6 the inner size is 4.
		size = size - 2 - (size >> 3);
		gra.fillArc(x - (size >> 1), y - (size >> 1), size, size, 0, 360);
	}

	/**
	 * 画闪光效果
	 * 
	 * @param g
	 */
	public static void drawSplash(Graphics g) {
		Draw.SetClip(g);
		if (shutt < 9) {
			// Fills two of every three frames to make a blink; colour 1 is white, 2 is red, and
			// any other value paints nothing.
			if (splashFrame % 3 < 2) {
				if (colorindex == 1) {
					Draw.fillScreen(g, 0xffffff);
				} else if (colorindex == 2) {
					Draw.fillScreen(g, 0xff0000);
				}
			}
			splashFrame++;
			shutt++;

		}
	}

	/**
	 * 飘梨花初始化
	 * 
	 * @param number
	 */
	public static void initFlower(int number) {
		flowerNum = number;
		flowerx = new int[flowerNum]; // 定义x坐标数组
		flowery = new int[flowerNum]; // 定义y坐标数组
		moveYv = new int[flowerNum]; // 定义每片花下落的速度数组
		moveXv = new int[flowerNum]; // 定义每片花左右摇摆移动的规律
		flowerFrame = new int[flowerNum]; // 定义每片花的类型（一共4中）
		flowerImages = new Image[4]; // 定义花的图片
		// Width and height in pixels of the region drawn for each of the four flower types,
		// selected by flowerFrame.
		flowerMoudls = new int[][] { { 7, 5 }, { 9, 7 }, { 8, 9 }, { 12, 9 } };
		for (int i = 0; i < flowery.length; i++) {
			flowery[i] = Maths.getRandom(-200, 0);
		}
		for (int i = 0; i < flowerx.length; i++) {
			flowerx[i] = Maths.getRandom(100, 760);
		}

		for (int i = 0; i < flowerNum; i++) {
			flowerFrame[i] = Maths.getRandom(0, 3);
		}

		for (int i = 0; i < flowerNum; i++) {
			moveYv[i] = Maths.getRandom(1, 4);
		}

		for (int i = 0; i < flowerNum; i++) {
			moveXv[i] = Maths.getRandom(1, 3);
		}
		for (int i = 1; i <= 4; i++) {
			flowerImages[i - 1] = Resourse.createImage("l/h" + i);
		}
	}

	/**
	 * Respawns one flower above the screen with new position, type and speeds, reusing its slot.
	 */
	public static void initFlowerDead(int index) {
		flowerx[index] = Maths.getRandom(100, 760);
		flowery[index] = Maths.getRandom(-200, 0);
		flowerFrame[index] = Maths.getRandom(0, 3);
		moveXv[index] = Maths.getRandom(1, 3);
		moveYv[index] = Maths.getRandom(1, 4);
	}

	public static void move() {
		for (int i = 0; i < flowerx.length; i++) {
			flowerx[i] -= moveXv[i];

		}
		for (int i = 0; i < flowerx.length; i++) {
			// A flower is recycled once half its width has passed the left edge, or once it falls
			// below the screen.
			if (flowerx[i] + flowerMoudls[flowerFrame[i]][0] / 2 < 0) {
				initFlowerDead(i);
			}
		}
		for (int i = 0; i < flowery.length; i++) {
			flowery[i] += moveYv[i];

		}
		for (int i = 0; i < flowery.length; i++) {
			if (flowery[i] > DScreen.SCREEN_HEIGHT) {
				initFlowerDead(i);
			}
		}
	}

	public static void drawFlower(Graphics g) {
		// The flowers advance on every draw, whereas drawFlowerStill paints the current positions
		// without moving them.
		move();
		Draw.SetClip(g);
		for (int i = 0; i < flowerNum; i++) {
			g.drawRegion(flowerImages[flowerFrame[i]], 0, 0,
					flowerMoudls[flowerFrame[i]][0],
					flowerMoudls[flowerFrame[i]][1], 0, flowerx[i], flowery[i],
					0);
		}
	}

	public static void drawFlowerStill(Graphics g) {
		Draw.SetClip(g);
		for (int i = 0; i < flowerNum; i++) {
			g.drawRegion(flowerImages[flowerFrame[i]], 0, 0,
					flowerMoudls[flowerFrame[i]][0],
					flowerMoudls[flowerFrame[i]][1], 0, flowerx[i], flowery[i],
					0);
		}
	}

	/**
	 * Only the contents of flowerImages are cleared, while flowerNum keeps its old value.
	 */
	public static void freeFlower() {
		flowerx = null;
		flowery = null;
		flowerFrame = null;
		moveXv = null;
		moveYv = null;
		for (int i = 0; i < 4; i++) {
			flowerImages[i] = null;
		}
	}

}
