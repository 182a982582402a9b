/*
 * Static integer math helpers: clamping, random ranges, table-based sine and cosine, byte packing,
 * and in-place exchange sorts of index arrays, some keyed on Resourse.Object y positions. The only
 * shared state is one Random.
 */
package com.teldafen.tjb;

import java.util.Random;

public class Maths {
	public static final int[] SIN = { 0, 17, 35, 53, 71, 89, 107, 124, 142, 160,
			177, 195, 212, 230, 247, 265, 282, 299, 316, 333, 350, 366, 383,
			400, 416, 432, 448, 464, 480, 496, 511, 527, 542, 557, 572, 587,
			601, 616, 630, 644, 658, 671, 685, 698, 711, 724, 736, 748, 760,
			772, 784, 795, 806, 817, 828, 838, 848, 858, 868, 877, 886, 895,
			904, 912, 920, 928, 935, 942, 949, 955, 962, 968, 973, 979, 984,
			989, 993, 997, 1001, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1021,
			1022, 1023, 1023, 1024 };

	// Makes sure a value stays inside a range.
	public static int Limit(int value, int min, int max) {
		// max is tested first, so when min exceeds max, values above max give max and all others
		// give min.
		if (value > max)
			return max;
		return value < min ? min : value;
	}

	private static Random s_rand = new Random();

	public static int getRandom(int min, int max) {
		// Inclusive range: getRandom(1, 3) returns 1, 2 or 3.
		return Math.abs(s_rand.nextInt()) % (max - min + 1) + min;
	}

	public static int Rand(int iMin, int iMax) {
		// Bounds may come in either order, so Rand(5, 2) returns 2..5; equal bounds return that
		// value.
		if (iMax != iMin) {
			if (iMax < iMin) {
				int temp = iMin;
				iMin = iMax;
				iMax = temp;
			}
			int r = s_rand.nextInt();

			if (r < 0)
				r = -r;
			
			r = (r % (iMax - iMin + 1)) + iMin;
			return r;
		}

		return (iMin);
	}

	public static int Max(int x, int y) {
		if (x >= y) {
			return x;
		} else {
			return y;
		}
	}

	public static int angle(int range, int angle, boolean xy) {
		// The angle is brought to 0..359, folded into 0..90 and divided by 5 to index sin in
		// 5-degree steps; for xy false the index is mirrored to 18 minus it. The sign comes from
		// the unfolded angle. Example: angle(100, 30, true) uses index 6, entry 5000 and sign -1,
		// giving -50.
		int temp = angle % 360;
		if (temp < 0) {
			temp += 360;
		}
		int angle_temp = temp;
		if (temp > 90 && temp <= 180) {
			temp = 180 - temp;
		} else if (temp > 180 && temp <= 270) {
			temp = temp - 180;
		} else if (temp > 270 && temp <= 360) {
			temp = 360 - temp;
		}
		temp /= 5;
		if (!xy) {
			temp = 18 - temp;
		}
		return (xy ? (angle_temp > 180 ? 1 : -1)
				: (angle_temp > 90 && angle_temp < 270 ? 1 : -1))
				* range * sin[temp] / 10000;
	}

	private static final int[] sin = { 0, 871, 1736, 2588, 3420, 4226, 5000,
			5736, 6428, 7071, 7660, 8192, 8660, 9063, 9397, 9659, 9848, 9962,
			10000 };

	public static final int cos(int degree) {
		// degree must be in 0..360: each quadrant maps to an index 0..90 of SIN with that
		// quadrant's sign, and other values index outside the table.
		return degree <= 90 ? SIN[90 - degree]
				: degree <= 180 ? -SIN[degree - 90]
						: degree <= 270 ? -SIN[270 - degree] : SIN[degree - 270];
	}

	public static final int sin(int degree) {
		return degree <= 90 ? SIN[degree]
				: degree <= 180 ? SIN[180 - degree]
						: degree <= 270 ? -SIN[degree - 180] : -SIN[360 - degree];
	}
	/**
	 * Sorts object indices in place by ascending Resourse.Object[...].getPy() with an exchange
	 * sort and returns the same array.
	 */
	public static int[] bubbleUpInit(int arr[])// 需排序的数组名
	{
		int j, g, k = 1, count = arr.length;// 获取数组大小
		for (j = 0; j < count - 1; j++) {// 比较次数
			for (g = j + k; g < count; g++) {// 比较第j次Index下标
				if (Resourse.Object[arr[g]].getPy() < Resourse.Object[arr[j]]
						.getPy()) {
					swap(arr, j, g);
				}
			}
		}
		return arr;
	}

	public static String getRGBByte(byte r, byte g, byte b) {
		// Hex text without leading zeros: bytes 0, 0x10 and 0xFF give 10ff.
		return Integer.toHexString((getUnsignedByte(r) << 16)
				| (getUnsignedByte(g) << 8) | getUnsignedByte(b));
	}

	// 把从java环境得到的byte转换成无符号整型
	public static short getUnsignedByte(byte c) {
		return (short) (c & 0xFF);
	}

	// 把从BYTE类型的高低字节合并成INT类型
	public static int getDoubltByte(byte h, byte l) {
		// High byte 1 and low byte -1 give 0x1FF, which is 511.
		return (getUnsignedByte(h) << 8) | getUnsignedByte(l);
	}
	/**
	 * Same sort as bubbleUpInit, but only entries whose object is in camera are compared;
	 * out-of-camera entries are never moved.
	 */
	public static int[] bubbleUp(int arr[])// 需排序的数组名
	{
		int j, g, k = 1, count = arr.length;// 获取数组大小
		for (j = 0; j < count - 1; j++) {// 比较次数
			if (Resourse.Object[arr[j]].inCamera()) {
				for (g = j + k; g < count; g++) {// 比较第j次Index下标
					if (Resourse.Object[arr[g]].inCamera()
							&& Resourse.Object[arr[g]].getPy() < Resourse.Object[arr[j]]
									.getPy()) {
						swap(arr, j, g);
					}
				}
			}
		}
		return arr;
	}

	private static void swap(int st[], int m, int n) {
		int tmp;
		tmp = st[m];
		st[m] = st[n];
		st[n] = tmp;
	}

	/**
	 * Sorts only the first count entries in ascending order; the rest stay as they are.
	 */
	public static int[] Up(int arr[], int count) {
		for (int j = 0; j < count - 1; j++) {// 比较次数
			for (int g = j + 1; g < count; g++) {// 比较第j次Index下标
				if (arr[g] < arr[j]) {
					swap(arr, j, g);
				}
			}
		}
		return arr;
	}
	

}
