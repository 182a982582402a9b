/*
 * Holds one animated map object: an image plus byte tables giving, per action, the frame ids to
 * play, per frame two boxes and the parts to draw, and per part an image region and its size.
 * initMySprite places the object and decodes its flag bits and per-kind data from a state byte
 * array. drawSprite then culls against the camera, reloads the a and c boxes from the current
 * frame, draws each part and advances the frame counter, and the collision getters read those
 * boxes. Enemies also use patrolEnemy, reliveEnemy and backPoint, which return to the spawn point
 * that initMySprite stores, through resetEnemy.
 */
package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MySprite {

	/**
	 * Counts the calls to circleFrame_once_b that found frame at 0; setAction and setActionDis
	 * clear it.
	 */
	private int circleFrame_order;
	/**
	 * fx and fy count patrol steps since the last reversal; initvx and initvy keep the starting
	 * speeds that resetEnemy restores.
	 */
	private byte frequencyX, frequencyY, fx, fy, initvx, initvy, lv;
	public int rT, reliveTime;
	private byte vx, vy;
	/* 当前显示的数据 */
	private byte frame = 0;
	public short px = 0;
	public short py = 0;
	private byte now_A = 0;
	/**
	 * Result of the last CheckInCamera call, read by inCamera and circleFrame_once_b without
	 * recomputing.
	 */
	private boolean isCamera = false;// 是否需要绘制

	/* 功能 */
	public boolean istalisman = false, isHide = false, isBuild = false,
			isEnemy = false, isNpc = false, isHero = false, isBox = false,
			isTrigger = false, isLingQi = false, isGame = false;

	/**
	 * -127 marks no id; getNpcId also returns -127 for objects that are neither hero nor NPC.
	 */
	private byte npcId = -127;// NPC的id号

	private short boxId = -127;// 宝箱的boxId号
	public byte boxItemType = -100;// 宝箱的物品类型
	public byte boxItemId = -100;// 宝箱的物品ID
	private byte boxItemNum = -100;
	private byte boxEquipType = -100;// 装备的类型
	private byte triggerTaskId = -100,
			triggerId = -100,
			triggerType = -1; // 标记触发器的type
	private byte tracker = 0;

	public byte dir = -1;// 向上下左右4个方向移动
	/* 绘制与碰撞区域 */
	public short vBottom = 0, vLeft = -20, vRight = 13, vTop = -30;

	/**
	 * Defaults only: drawSprite and drawSpriteUL overwrite them from rows 0 and 1 of the current
	 * frame, and initMySprite sets the a box for triggers.
	 */
	private short aBottom = 0, aLeft = -6, aRight = 6, aTop = -5,
			cBottom = 2, cLeft = -7, cRight = 7, cTop = -7;
	/**
	 * Holds the flip of the last part drawn.
	 */
	public int flip = 0;
	public boolean isFlipX = false;

	private Image Img;
	private byte[][] M;
	private byte[][][] F;
	private byte[][] A;
	private short[][] M_short;
	private short[][][] F_short;
	private short[][] A_short;

	/**
	 * Position and action start at zero until initMySprite or setPxPy runs.
	 */
	public MySprite(Image iImg, byte[][] iM, byte[][][] iF, byte[][] iA) {
		frame = 0;
		px = 0;
		py = 0;
		now_A = 0;
		Img = iImg;
		M = iM;
		F = iF;
		A = iA;
	}

	public MySprite(Image iImg, short[][] iM, short[][][] iF, short[][] iA) {
		frame = 0;
		px = 0;
		py = 0;
		now_A = 0;
		Img = iImg;
		M_short = iM;
		F_short = iF;
		A_short = iA;
	}
	public int getRT() {
		return rT;
	}

	/**
	 * Reads the position from iXY, and from iState the start action (byte 0), a 16-bit flag word
	 * (bytes 1 and 2) and kind data from byte 3 on. The layout differs by kind, so only the first
	 * matching branch is read: trigger, then hero or NPC, enemy, box, LingQi.
	 */
	public void initMySprite(short[] iXY, byte[] iState) {
		px = iXY[0];
		py = iXY[1];
		this.now_A = iState[0];
		short flag = (short) Maths.getDoubltByte(iState[1], iState[2]); // State
		this.isHide = (flag & 0x1) != 0;
		this.isBuild = (flag & 0x2) != 0;
		this.isEnemy = (flag & 0x4) != 0;
		this.isNpc = (flag & 0x8) != 0;
		this.isHero = (flag & 0x10) != 0;
		this.isBox = (flag & 0x20) != 0;
		this.isTrigger = (flag & 0x40) != 0;
		this.isLingQi = (flag & 0x80) != 0;
		this.isGame = (flag & 0x100) != 0;

		// Non-trigger objects take their view box from bytes 3 to 6, one signed byte per edge.
		if (!isTrigger) { // 如果不是Trigger，读取ABCD
			vBottom = iState[3];
			vLeft = iState[4];
			vRight = iState[5];
			vTop = iState[6];
		}

		// Triggers get an empty view box and are hidden, so CheckInCamera returns false for them
		// and drawSprite skips them; their a box comes from the byte pairs 3 to 10.
		if (isTrigger) { // ABCD都是byte*2 = short
			vBottom = 0;
			vLeft = 0;
			vRight = 0;
			vTop = 0;
			this.isHide = true;
			aBottom = (short) Maths.getDoubltByte(iState[3], iState[4]);// A
			aLeft = (short) Maths.getDoubltByte(iState[5], iState[6]);
			aRight = (short) Maths.getDoubltByte(iState[7], iState[8]);
			aTop = (short) Maths.getDoubltByte(iState[9], iState[10]);

			triggerTaskId = iState[11];// C
			triggerId = iState[12];
			triggerType = iState[13];// D 1byte

		} else if (isHero || isNpc) {

			npcId = iState[7];

		} else if (isEnemy) {
			// The spawn position is kept for resetEnemy and backPoint.
			this.resetX = iXY[0];
			this.resetY = iXY[1];
			this.lv = iState[7];
			vx = initvx = iState[8];
			vy = initvy = iState[9];
			this.frequencyX = iState[10];
			this.frequencyY = iState[11];
			rT = 0;
			// With reliveTime 24, reliveEnemy resets once rT passes 24 << 4 = 384, that is on the
			// 385th call.
			reliveTime = 24;
		} else if (this.isBox) {
			boxId = (short) Maths.getDoubltByte(iState[7], iState[8]);// C
			boxItemType = iState[9];
			boxEquipType = iState[10];
			boxItemId = iState[11];
			boxItemNum = iState[12];

			// Boxes that CGame reports as opened start hidden.
			if (CGame.getBoxOpen(boxId))// 如果被打开过，就隐藏
				this.isHide = true;

		} else if (this.isLingQi) {
			boxId = (short) Maths.getDoubltByte(iState[7], iState[8]);// C
			// An id of -1 is never hidden, even if CGame reports it opened.
			if (CGame.getLingQiOpen(boxId))// 如果被打开过，就隐藏
				if (boxId != -1)
					this.isHide = true;
		}

	}

	/**
	 * The new sprite shares the image and byte tables, but position, action, flags and kind data
	 * are not carried over, so it needs initMySprite or setPxPy.
	 */
	public static MySprite copy(MySprite sprite) {

		return new MySprite(sprite.Img, sprite.M, sprite.F, sprite.A);

	}

	public static Image copyImg(MySprite sprite) {

		return sprite.Img;

	}

	/**
	 * Tests the view box, shifted by px and py, for overlap with the screen rectangle that starts
	 * at the camera position, edges included. Example: px 100, vRight 13 and camX 110 give 113 >=
	 * 110, so that edge still counts as on screen.
	 */
	public boolean CheckInCamera(){
		if (this.isHide)
			isCamera = false;
		else
			// 屏幕
			isCamera = this.vRight + px >= MapCam.getCamX()
					&& this.vLeft + px <= MapCam.getCamX() + DScreen.SCREEN_WIDTH
					&& this.vBottom + py >= MapCam.getCamY()
					&& this.vTop + py <= MapCam.getCamY() + DScreen.SCREEN_HEIGHT;
		return isCamera;
	}
	public boolean inCamera(){

		return isCamera;

	}

	/**
	 * Moves the sprite and restarts the given action from frame 0.
	 */
	public void setPxPy(int x, int y, byte Action) {
		px = (short) x;
		py = (short) y;
		setAction(Action);
	}

	/* 碰撞 ======================= start */
	public int getCol_cLeft() {
		// These getters add the a and c box edges of the last drawn frame to the position.
		return px + cLeft;
	}

	public int getCol_cTop() {
		return py + cTop;
	}

	public int getCol_cRight() {
		return px + cRight;
	}

	public int getCol_cBottom() {
		return py + cBottom;
	}

	public int getCol_aLeft() {
		return px + aLeft;
	}

	public int getCol_aTop() {
		return py + aTop;
	}

	public int getCol_aRight() {
		return px + aRight;
	}

	public int getCol_aBottom() {
		return py + aBottom;
	}

	/* 碰撞 ======================= end */

	public byte getDir() {
		return dir;
	}

	public void setDir(byte _dir) {
		dir = _dir;
	}

	public boolean isDir(byte _dir) {
		return dir == _dir;
	}

	/* Trigger ======================= start */
	public int getNpcId() {
		return (this.isHero || this.isNpc) ? npcId : -127;
	}

	public byte getTriggerId() {
		return triggerId;
	}

	public byte getTriggerType() {
		return triggerType;
	}

	public byte getTriggerTaskId() {
		return triggerTaskId;
	}

	public void setTriggerTaskId(int index) {

		triggerTaskId = (byte) index;

	}

	/* 宝箱 ======================= start */
	public short getBoxId() {
		// Box and LingQi objects share the boxId field, and each getter returns it only for its
		// own kind.
		return this.isBox ? boxId : -127;
	}

	public short getLingQiId() {
		return this.isLingQi ? boxId : -127;
	}

	public byte getBoxItemType() {
		return boxItemType;
	}

	public byte getBoxEquipType() {
		return boxEquipType;
	}

	public byte getBoxItemId() {
		return this.boxItemId;
	}

	public byte getBoxItemNum() {
		return boxItemNum;
	}

	/* 宝箱 ======================= end */

	/* 怪物 ======================= start */
	public byte getFightLv() {
		return this.lv;
	}

	public int getTracker() {
		return tracker;
	}

	public void setTracker(byte state) {
		tracker = state;
	}

	/* 怪物 ======================= end */
	/* Getter/Setter ======================= start */
	public short getPx() {
		return px;
	}

	public void setPx(int x) {
		px = (short) x;
	}

	public short getPy() {
		return py;
	}

	public void setPy(int y) {
		py = (short) y;
	}

	public byte getFrame() {
		return frame;
	}

	public void setFrame(byte newFrame) {
		frame = newFrame;
	}

	public byte getAction() {
		return now_A;
	}

	/**
	 * Restarts from the first frame; setActionDis keeps the current frame counter, which must then
	 * stay in range for the new action.
	 */
	public void setAction(byte action) {
		frame = 0;
		circleFrame_order = 0;
		now_A = action;
	}

	public void setActionDis(byte action) {
		circleFrame_order = 0;
		now_A = action;
	}

	public boolean isAction(byte action) {
		return action == now_A;
	}

	/**
	 * Adds v to the position once rather than storing a speed.
	 */
	public void setVx(int v) {
		px += v;
	}

	public void setVy(int v) {
		py += v;
	}

	public boolean isVisible() {
		return !this.isHide;
	}

	public void setVisible(boolean b) {
		this.isHide = !b;
	}

	public void setTalisman(boolean b) {
		this.istalisman = b;
	}

	public boolean isTalisman() {
		return this.istalisman;
	}

	/* Getter/Setter ======================= end */

	/* draw ======================= start */
	private void circleFrame() {
		frame++;
		if (frame >= (A[now_A].length << 1)) {
			frame = 0;
		}
	}

	/**
	 * Returns true on every num-th call that finds frame at 0 while on screen, then starts
	 * counting again; other calls return false, and only off-frame-0 or off-screen calls leave the
	 * count unchanged.
	 */
	public boolean circleFrame_once_b(int num) {
		if (isCamera) {
			if (frame == 0) {
				circleFrame_order++;
				if (circleFrame_order >= num) {
					circleFrame_order = 0;
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Off-screen sprites are neither drawn nor animated, so their animation pauses.
	 */
	public void drawSprite(Graphics g) {
		if (!CheckInCamera()) 
			return;
		
		if (now_A >= A.length) {
			System.out.println("now_A = " + now_A);
			System.out.println("ALength = " + A.length);
			System.out.println("画画数组越界了。。。。");
		}
		
		// Row 0 of the frame holds the a box and row 1 the c box, each ordered bottom, left,
		// right, top; rows from 2 on are parts.
		int frameId = Maths.getUnsignedByte(A[now_A][frame >> 1]);// ex.
																// A[].length=4
																// frame=0->0,frame=1->0,frame=2->1,frame=3->1
		aBottom = F[frameId][0][0];
		aLeft = F[frameId][0][1];
		aRight = F[frameId][0][2];
		aTop = F[frameId][0][3];

		cBottom = F[frameId][1][0];
		cLeft = F[frameId][1][1];
		cRight = F[frameId][1][2];
		cTop = F[frameId][1][3];

		// The objects in slots 0 and 1 of Resourse.Object use this fixed c box instead of the one
		// from the frame.
		if (this == Resourse.Object[0]) {
			cBottom = 3;
			cLeft = -11;
			cRight = 15;
			cTop = -8;
		}
		if (this == Resourse.Object[1]) {
			cBottom = 3;
			cLeft = -11;
			cRight = 15;
			cTop = -8;
		}
		// A part row holds the region index, a flip code, and x and y offsets as byte pairs;
		// subtracting the camera position turns world coordinates into screen coordinates.
		for (int i = 2; i < F[frameId].length; i++) {
			int x = px
					+ (short) Maths.getDoubltByte(F[frameId][i][2], F[frameId][i][3])
					- MapCam.getCamX();
			int y = py
					+ (short) Maths.getDoubltByte(F[frameId][i][4], F[frameId][i][5])
					- MapCam.getCamY();
			switch (F[frameId][i][1]) {
			case 0:// 正常
				flip = Draw.FLIP_NONE;
				break;
			// A vertical flip moves the part up by the region height in column 0; horizontal flips
			// move it left by the width in column 1.
			case 1:// 上下翻转
				flip = Draw.FLIP_Y;
				y -= Maths.getUnsignedByte(M[F[frameId][i][0]][0]);
				break;
			case 2:
				// 左右翻转
				flip = Draw.FLIP_X;
				x -= Maths.getUnsignedByte(M[F[frameId][i][0]][1]);
				break;
			case 3:
				// 左右+上下翻转
				flip = Draw.FLIP_XY;
				x -= Maths.getUnsignedByte(M[F[frameId][i][0]][1]);
				y -= Maths.getUnsignedByte(M[F[frameId][i][0]][0]);
				break;
			}

			// isFlipX replaces the flip code but keeps the offset already adjusted for the part's
			// own flip.
			if (this.isFlipX)
				flip = Draw.FLIP_X;
			// The source x and y come from byte pairs in columns 2–3 and 4–5 of the region row.
			Draw.DrawRegionOnScreen(
					g,
					Img,
					(short) Maths.getDoubltByte(M[F[frameId][i][0]][2],
							M[F[frameId][i][0]][3]),
					(short) Maths.getDoubltByte(M[F[frameId][i][0]][4],
							M[F[frameId][i][0]][5]),
					Maths.getUnsignedByte(M[F[frameId][i][0]][1]),
					Maths.getUnsignedByte(M[F[frameId][i][0]][0]), flip, x, y);
		}
		circleFrame();
	}

	/* draw ======================= end */

	/* Upper Left */
	public void drawSpriteUL(Graphics g) {
		int frameId = Maths.getUnsignedByte(A[now_A][frame >> 1]);
		aBottom = F[frameId][0][0];
		aLeft = F[frameId][0][1];
		aRight = F[frameId][0][2];
		aTop = F[frameId][0][3];
		cBottom = F[frameId][1][0];
		cLeft = F[frameId][1][1];
		cRight = F[frameId][1][2];
		cTop = F[frameId][1][3];
		for (int i = 2; i < F[frameId].length; i++) {

			int x = px + F[frameId][i][2];
			int y = py + F[frameId][i][3];
			switch (F[frameId][i][1]) {
			case 0:// 正常
				flip = Draw.FLIP_NONE;
				break;
			case 1:
				// 上下翻转
				flip = Draw.FLIP_Y;
				y -= Maths.getUnsignedByte(M[F[frameId][i][0]][0]);
				break;
			case 2:
				// 左右翻转
				flip = Draw.FLIP_X;
				x -= Maths.getUnsignedByte(M[F[frameId][i][0]][1]);
				break;
			case 3:
				// 左右+上下翻转
				flip = Draw.FLIP_XY;
				x -= Maths.getUnsignedByte(M[F[frameId][i][0]][1]);
				y -= Maths.getUnsignedByte(M[F[frameId][i][0]][0]);
				break;
			}
			Draw.DrawRegion(g, Img, Maths.getUnsignedByte(M[F[frameId][i][0]][2]),
					Maths.getUnsignedByte(M[F[frameId][i][0]][3]),
					Maths.getUnsignedByte(M[F[frameId][i][0]][1]),
					Maths.getUnsignedByte(M[F[frameId][i][0]][0]), flip, x, y);
		}
	}

	/**
	 * Each axis with nonzero speed moves once per call and reverses after frequency + 1 moves.
	 * Example: with vx 2 and frequencyX 3, fx reaches 4 on the fourth call, so the enemy moves 8
	 * pixels one way, then 8 back.
	 */
	public void patrolEnemy() {
		if (vx != 0) {
			fx++;
			setVx(vx);
			if (fx > frequencyX) {
				fx = 0;
				vx = (byte) -vx;
			}
		}
		if (vy != 0) {
			fy++;
			setVy(vy);
			if (fy > frequencyY) {
				fy = 0;
				vy = (byte) -vy;
			}
		}
	}

	public void reliveEnemy() {
		rT++;
		if (rT > reliveTime << 4) {
			resetEnemy();
		}
	}

	/**
	 * Puts the enemy back at its spawn point, shows it, clears tracker and the patrol counters and
	 * restores the starting speeds.
	 */
	private void resetEnemy() {

		rT = 0;
		isHide = false;
		tracker = 0;
		setPx(resetX);
		setPy(resetY);
		vx = initvx;
		vy = initvy;
		fx = 0;
		fy = 0;
	}

	private int resetX, resetY;

	/**
	 * Steps 2 pixels per call toward the spawn on each axis and resets once both differences are
	 * below 2. Example: px 105 with resetX 100 goes to 103, then 101, where the difference of 1
	 * ends the return.
	 */
	public void backPoint() {
		if (this.getPx() > resetX)
			setVx(-2);
		else if (this.getPx() < resetX)
			setVx(2);

		if (this.getPy() > resetY)
			setVy(-2);
		else if (this.getPy() < resetY)
			setVy(2);

		if (Math.abs(getPx() - resetX) < 2 && Math.abs(getPy() - resetY) < 2) {
			resetEnemy();
		}
	}
}
