package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FightingGame {
	public static MySprite[] flashM = new MySprite[3];
	private static short[][] F_BOSS_PRO;
	private static short[][] F_E_LV1_PRO;
	public static int atkType;
	public static int attackState;
	private static short[][] f_BossXY;
	private static byte[][] f_iconXY;
	public static MySprite[] f_Object;
	public static int[] f_M_Move;
	public int[] f_M_Speed;
	public static int f_M_Max;
	private int f_X;
	private int f_Y;
	public static int f_E_Max;
	private int[][] f_E_Pro;
	private byte[] f_Object_Y;
	private int[] f_E_Move;
	private Image img_f_icon;
	private int preHeroId = -1;
	private int nEnemyId = -1;
	public static short CurItemID = -1;
	public MySprite[] f_Skill;
	public byte[] f_Skill_use;
	public static int nHeroId = -1;
	private final short[][][] f_H_DxDy;
	private final short[][][] f_E_DxDy;
	private static int[] useHero;
	private int f_vibrate = 0;

	private int[] f_E_ID;
	private int[][] f_M_Buff;

	/**
	 * While the last skill sprite collides, every living enemy is hit each frame. After one full
	 * cycle, all living enemies drop to 0 HP and are hidden, and the state moves to 11.
	 */
	private void skillLogic() {
		if (Collision.fightCollision(this.f_Skill[(this.f_Skill.length - 1)])) {
			for (int i = 0; i < f_E_Max; i++) {
				if (this.f_E_Pro[i][2] > 0) {
					initEffect(nHeroId, i, true, false, true, true);
				}
			}
		}
		if (this.f_Skill[(this.f_Skill.length - 1)].circleFrame_once_b(1)) {
			for (int i = 0; i < f_E_Max; i++) {
				if (this.f_E_Pro[i][2] > 0) {
					this.f_E_Pro[i][2] = 0;
					f_Object[(f_M_Max + i)].setVisible(false);
				}
			}
			this.f_Skill[(this.f_Skill.length - 1)].setVisible(false);
			f_Object[nHeroId].setAction((byte) 0);
			setState(11);
		}
	}

	public void initHeroPro(boolean isEnter) {
		if (isEnter) {
			getUseHero();
			this.f_M_Buff = new int[f_M_Max][12];
		}
		this.f_Skill = new MySprite[Hero.Skill_Pro.length];
		this.f_Skill_use[0] = Hero.HeroSkill_Id[0][0];
		this.f_Skill_use[1] = Hero.HeroSkill_Id[0][1];
		this.f_Skill_use[2] = Hero.HeroSkill_Id[0][2];
		this.f_Skill_use[3] = Hero.HeroSkill_Id[1][0];
		this.f_Skill_use[4] = Hero.HeroSkill_Id[1][1];
		this.f_Skill_use[5] = Hero.HeroSkill_Id[1][2];
		// Party members from index 2 onward fill skill slots i+4, so i 2 fills slot 6. An id
		// outside 2 to 6 leaves its slot unchanged.
		for (int i = 2; i <= Hero.f_p_Len; i++) {
			switch (Hero.f_Id[i]) {
			case 2:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[2][0];
				break;
			case 3:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[3][0];
				break;
			case 4:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[4][0];
				break;
			case 5:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[5][0];
				break;
			case 6:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[6][0];
				break;
			default:
				break;
			}
		}
		for (int i = 0; i < this.f_Skill_use.length; i++) {
			// A column-7 value of 127 takes a copy of flashM[0] instead of loading a sprite.
			if (Hero.Skill_Pro[this.f_Skill_use[i]][7] == 127) {
				this.f_Skill[this.f_Skill_use[i]] = MySprite.copy(flashM[0]);
			} else {
				initSkill(i);
			}
			this.f_Skill[this.f_Skill_use[i]].setVisible(false);
		}
		// The last slot is always replaced by a copy of slot 1, and it is the skill that
		// skillLogic plays. By then slot 1 holds a sprite, set either by the loop above or by this
		// loop's own earlier pass. Any other slot still null gets a copy of flashM[0], so no slot
		// stays null.
		for (int i = 0; i < this.f_Skill.length; i++) {
			if (i == this.f_Skill.length - 1) {
				this.f_Skill[i] = MySprite.copy(this.f_Skill[1]);
				this.f_Skill[i].setVisible(false);
				break;
			}
			if (this.f_Skill[i] == null) {
				this.f_Skill[i] = MySprite.copy(flashM[0]);
				this.f_Skill[i].setVisible(false);
			}
		}

		// Heroes take indices 0 to f_M_Max-1, and enemy i sits at f_M_Max+i.
		f_Object = new MySprite[f_M_Max + f_E_Max];
		this.f_Object_Y = new byte[f_M_Max + f_E_Max];
		// Each hero owns a pair here: [i*2] is run-bar progress and [i*2+1] is the goal, set to
		// 4800 below. The icon is drawn at 200 + 200*progress/goal, so progress 2400 puts it at x
		// 300.
		f_M_Move = new int[f_M_Max * 2];
		this.f_M_Speed = new int[f_M_Max];
		for (int i = 0; i < f_M_Move.length; i++) {
			f_M_Move[i] = -1;
		}
		for (byte i = 0; i < f_M_Max; i = (byte) (i + 1)) {
			// The sprite name is the decimal value of the hero id plus 201, so id 3 loads "204".
			f_Object[i] = Resourse.loadSpriteArray(new StringBuilder(String.valueOf(useHero[i] + 200 + 1)).toString());
			// A value of -100 here starts every hero at 0 to 1000 of progress; any other value
			// starts them at 2000 to 3500.
			if (CGame.smsIdIndex[0] == -100) {
				f_M_Move[(i * 2)] = Maths.Rand(0, 1000);
			} else {
				f_M_Move[(i * 2)] = Maths.Rand(2000, 3500);
			}
			f_M_Move[(i * 2 + 1)] = 4800;
			this.f_M_Speed[i] = Hero.f_heroPro[useHero[i]][5];
			// The pose follows HP: 3 at zero or below, 5 at 20 percent of the column-2 value or
			// less, and 0 otherwise. Integer percent: 150 of 1000 gives 15, which selects pose 5.
			if (Hero.n_heroPro[useHero[i]][2] <= 0) {
				// The formation offsets are picked by party size: f_H_DxDy[f_M_Max-1]. Enemies use
				// f_E_DxDy[f_E_Max-1] the same way.
				f_Object[i].setPxPy(
						this.f_X + this.f_H_DxDy[(f_M_Max - 1)][i][0],
						this.f_Y + this.f_H_DxDy[(f_M_Max - 1)][i][1],
						(byte) 3);
			} else if (Hero.n_heroPro[useHero[i]][2] * 100
					/ Hero.f_heroPro[useHero[i]][2] <= 20) {
				f_Object[i].setPxPy(
						this.f_X + this.f_H_DxDy[(f_M_Max - 1)][i][0],
						this.f_Y + this.f_H_DxDy[(f_M_Max - 1)][i][1],
						(byte) 5);
			} else if (Hero.n_heroPro[useHero[i]][2] > 0) {
				f_Object[i].setPxPy(
						this.f_X + this.f_H_DxDy[(f_M_Max - 1)][i][0],
						this.f_Y + this.f_H_DxDy[(f_M_Max - 1)][i][1],
						(byte) 0);
			}
			// This is a 50x70 box in screen coordinates, with its left edge 25 px and its top 60
			// px from the sprite's position, minus the camera.
			KeyPad.P_KEY6[i] = new int[] {
					33554432,
					f_Object[i].getPx() - 25 - MapCam.getCamX(),
					f_Object[i].getPy() - 60 - MapCam.getCamY(), 50, 70 };

			f_Object[i].setVisible(true);
			this.f_Object_Y[i] = i;
		}
		if (isEnter) {
			for (int i = 0; i < f_E_Max; i++) {
				if (CGame.isBossFightingLoop) {
					f_Object[(f_M_Max + i)] = Resourse
							.loadSpriteArray(new StringBuilder(String.valueOf(
									F_BOSS_PRO[getSpriteID(this.f_E_ID[i])][9]))
									.toString());
					f_Object[(f_M_Max + i)]
							.setPxPy(this.f_X
									+ f_BossXY[getSpriteID(this.f_E_ID[i])][0],
									this.f_Y
											+ f_BossXY[getSpriteID(this.f_E_ID[i])][1],
									(byte) 0);
				} else {
					f_Object[f_M_Max + i] = Resourse
					.loadSpriteArray(new StringBuilder(String.valueOf(
							F_E_LV1_PRO[getSpriteID(this.f_E_ID[i])][9]))
							.toString());
					f_Object[f_M_Max + i].setPxPy(
							this.f_X + this.f_E_DxDy[(f_E_Max - 1)][i][0],
							this.f_Y + this.f_E_DxDy[(f_E_Max - 1)][i][1],
							(byte) 0);
				}
				// A defeated enemy is still loaded but kept hidden, so that indices stay aligned
				// with f_E_Pro.
				if (this.f_E_Pro[i][2] > 0) {
					f_Object[(f_M_Max + i)].setVisible(true);
				} else {
					f_Object[(f_M_Max + i)].setVisible(false);
				}
				this.f_Object_Y[(f_M_Max + i)] = (byte) (f_M_Max + i);
			}
			resetActorH(-1);
		}
	}

	/**
	 * Looks for a sprite in three places, in this order: a preloaded Resourse.Object whose
	 * PathName matches column 7, then an earlier slot with the same column-7 value to copy, and
	 * only then a fresh load.
	 */
	private void initSkill(int sectId) {
		int i;
		for (i = 0; i < Resourse.object_length; i++) {
			if (Hero.Skill_Pro[this.f_Skill_use[sectId]][7] == Resourse.PathName[i]) {
				this.f_Skill[this.f_Skill_use[sectId]] = MySprite
						.copy(Resourse.Object[i]);
				return;
			}
		}
		if (sectId > 0) {
			for (i = sectId - 1; i >= 0; i--) {
				if (Hero.Skill_Pro[this.f_Skill_use[sectId]][7] == Hero.Skill_Pro[this.f_Skill_use[i]][7]) {
					this.f_Skill[this.f_Skill_use[sectId]] = MySprite
							.copy(this.f_Skill[this.f_Skill_use[i]]);
					return;
				}
			}
			this.f_Skill[this.f_Skill_use[sectId]] = Resourse
					.loadSpriteArray(new StringBuilder(String.valueOf(
							Hero.Skill_Pro[this.f_Skill_use[sectId]][7]))
							.toString());
		} else {
			this.f_Skill[this.f_Skill_use[sectId]] = Resourse
					.loadSpriteArray(new StringBuilder(String.valueOf(
							Hero.Skill_Pro[this.f_Skill_use[sectId]][7]))
							.toString());
		}
	}

	/**
	 * The sign glyph goes 15 px left of the centred digits. For example, if Draw.drawNum returns
	 * 3, the shift is 3*15>>1 = 22, so the sign is drawn at x-37. Source x 150 is used when isAdd
	 * is true, 165 otherwise.
	 */
	private static void drawNum(Graphics g, int num, int x, int y,
			int compartmentNum, boolean isAdd) {
		if (isAdd) {
			Draw.DrawRegion(g, Resourse.NumImg[3], 150,
					0, 15, 23, 0, x
							- (Draw.drawNum(g, num, x, y, 3, compartmentNum) * 15 >> 1)
							- 15, y);
		} else {
			Draw.DrawRegion(g, Resourse.NumImg[3], 165,
					0, 15, 23, 0, x
							- (Draw.drawNum(g, num, x, y, 3, compartmentNum) * 15 >> 1)
							- 15, y);
		}
	}

	private static void drawNum(Graphics g, int num, int x, int y,
			int compartmentNum, int rMDC, boolean isAdd) {
		if (isAdd) {
			Draw.DrawRegion(g, Resourse.NumImg[rMDC], 150,
					0, 15, 23, 0, x
							- (Draw.drawNum(g, num, x, y, rMDC, compartmentNum) * 15 >> 1)
							- 15, y);
		} else {
			Draw.DrawRegion(g, Resourse.NumImg[rMDC], 165,
					0, 15, 23, 0, x
							- (Draw.drawNum(g, num, x, y, rMDC, compartmentNum) * 15 >> 1)
							- 15, y);
		}
	}

	public static int getBossPro(int index, int nPID) {
		return F_BOSS_PRO[index][nPID];
	}

	public static int getBossNUm() {
		return F_BOSS_PRO.length;
	}

	/**
	 * Here index is the column, and the row is counted from the end: nPID 1 writes the last row.
	 * The argument roles differ from getBossPro.
	 */
	public static void setBossPro(int index, int value, int nPID) {
		F_BOSS_PRO[(F_BOSS_PRO.length - nPID)][index] = (short) value;
	}

	/**
	 * Returns true only when every party member has HP at or below zero. An empty party also
	 * returns true.
	 */
	private boolean checkHeroDie() {
		for (int i = 0; i < f_M_Max; i++) {
			if (Hero.n_heroPro[useHero[i]][2] > 0) {
				return false;
			}
		}
		return true;
	}

	private void drawRunBar(Graphics g, int y) {
		Draw.SetClip(g);
		Draw.DrawRegion(g, this.img_f_icon, 0, 0, 79, 33, 2,
				280, y - 21);
		Draw.DrawRegion(g, this.img_f_icon, 0, 34, 28, 11, 0,
				200, y + 12);
		int len = 200, tmp = 18;
		for (int i = 0; i < tmp; i++) {
			Draw.DrawRegion(g, this.img_f_icon, 0, 46, 28, 11,
					0, 210 + i * 10, y + 12);
		}
		Draw.DrawRegion(g, this.img_f_icon, 0, 34, 28, 11, 2,
				408, y + 12);
		for (int i = 0; i < f_M_Max; i++) {
			if (Hero.n_heroPro[useHero[i]][2] > 0) {
				Draw.DrawRegion(g, this.img_f_icon, f_iconXY[i][0],
						f_iconXY[i][1], f_iconXY[i][2], f_iconXY[i][3],
						0, 200 + len * f_M_Move[(i * 2)]
								/ f_M_Move[(i * 2 + 1)], y);
			}
		}
		int i;
		// A value of 100 in nHeroId or nEnemyId selects every unit. Selected icons are drawn
		// raised.
		switch (attackState) {
		case 0:
			if (atkType != -100) {
				for (i = 0; i < f_M_Max; i++) {
					if ((nHeroId == i || nHeroId == 100)
							&& Hero.n_heroPro[useHero[i]][2] > 0) {
						if (i == 0) {
							Draw.DrawRegion(g, this.img_f_icon,
									f_iconXY[i][0], f_iconXY[i][1],
									f_iconXY[i][2], f_iconXY[i][3],
									0, 200 + len * f_M_Move[(i * 2)]
											/ f_M_Move[(i * 2 + 1)], y
											- (this.f_vibrate >> 3) - 20);
						} else {
							Draw.DrawRegion(g, this.img_f_icon,
									f_iconXY[1][0], 0, f_iconXY[1][1], 20,
									0, 200 + len * f_M_Move[(i * 2)]
											/ f_M_Move[(i * 2 + 1)], y
											- (this.f_vibrate >> 3) - 20);
						}
					}
				}
			}
			break;
		case -1:
			for (i = 0; i < f_E_Max; i++) {
				if (this.f_E_Pro[i][2] > 0) {
					Draw.DrawRegion(g, this.img_f_icon,
							f_iconXY[3][0], f_iconXY[3][1],
							f_iconXY[3][2], f_iconXY[3][3],
							0, 200 + len * this.f_E_Move[(i * 2)]
									/ this.f_E_Move[(i * 2 + 1)], y - 5);
				}
			}
			break;
		case 2:
			for (i = 0; i < f_E_Max; i++) {
				if ((this.f_E_Pro[i][2] > 0) && (this.nEnemyId == i || this.nEnemyId == 100)) {
					Draw.DrawRegion(g, this.img_f_icon,
							f_iconXY[3][0], f_iconXY[3][1],
							f_iconXY[3][2], f_iconXY[3][3],
							0, 200 + len * this.f_E_Move[(i * 2)]
									/ this.f_E_Move[(i * 2 + 1)], y - 15);
				} else if (this.f_E_Pro[i][2] > 0) {
					Draw.DrawRegion(g, this.img_f_icon,
							f_iconXY[3][0], f_iconXY[3][1],
							f_iconXY[3][2], f_iconXY[3][3],
							0, 200 + len * this.f_E_Move[(i * 2)]
									/ this.f_E_Move[(i * 2 + 1)], y - 5);
				}
			}
		}
	}

	/**
	 * When the Tal_Dis animation ends, action 0 goes on to the attack. With atkType 0, the hero is
	 * placed 35 px right of and 10 px below the target.
	 */
	private void talDISLogic() {
		if (Tal_Dis.circleFrame_once_b(1)) {
			Tal_Dis.setVisible(false);
			switch (atkType) {
			case 0:
				if (Tal_Dis.getAction() == 0) {
					f_Object[this.preHeroId].setPxPy(
							f_Object[(f_M_Max + this.nEnemyId)].getPx() + 35,
							f_Object[(f_M_Max + this.nEnemyId)].getPy() + 10,
							(byte) 1);
					setState(7);
				} else {
					f_Object[(f_M_Max + f_E_Max)].setVisible(true);
					if (checkWin()) {
						setState(11);
					} else {
						resetMove(this.preHeroId, true);
					}
				}
				break;
			case 1:
			case 2:
				if (Tal_Dis.getAction() == 0) {
					initHeroSkill(true);
					setState(7);
				} else {
					f_Object[(f_M_Max + f_E_Max)].setVisible(true);
					if (checkWin()) {
						setState(11);
					} else {
						resetMove(this.preHeroId, true);
					}
				}
				break;
			}
		}
	}

	/**
	 * The shift divides by 512, rounding toward negative infinity: a sine of -100 gives -1500>>9 =
	 * -3.
	 */
	private int getSinXY(int moveDir) {
		return Maths.sin(moveDir) * 15 >> 9;
	}

	private int getCosXY(int moveDir) {
		return Maths.cos(moveDir) * 15 >> 9;
	}

	public static byte medproIndex = 0, medType = 0;
	public static byte medIndex = 0;
	public static MySprite Tal_Dis = null;

	public void useMed() {
		for (byte i = 0; i < 3; i = (byte) (i + 1)) {
			if (flashM[i].isVisible() && flashM[i].circleFrame_once_b(1)) {
				flashM[i].setVisible(false);
			}
		}
	}

	public static void DrawHeroHP(Graphics g) {
	}

	/**
	 * The body only runs while medproIndex is -1. An item of length L fires (L-2)>>1 effects, and
	 * medproIndex is left at that count minus one. For example, L 6 gives 2 effects and leaves it
	 * at 1.
	 */
	public void e_UseMed() {
		for (byte i = 0; i < 3; i = (byte) (i + 1)) {
			if (medproIndex == -1) {
				if (Hero.ITEM_LIST[3][CurItemID % 100].length > 4) {
					medType = 2;
					medIndex = 1;
				} else if (Hero.ITEM_LIST[3][CurItemID % 100][2] == 9) {
					medType = 0;
				} else {
					medType = 1;
				}
				medproIndex = -1;
				for (int j = 0; j < Hero.ITEM_LIST[3][CurItemID % 100].length - 2 >> 1; j++) {
					medproIndex++;
					initEffect(KeyPad.P_KEY_INDEX, -1, false, true, false, false);
				}
			}
		}
	}

	public void drawSkillBG(Graphics g) {
		// These images are loaded on first use and then kept in GMenu for later calls.
		if (GMenu.ui_bg1 == null) {
			GMenu.ui_bg1 = Resourse.createImage("u/ui_bg1");
		}
		if (GMenu.ui_bg4 == null) {
			GMenu.ui_bg4 = Resourse.createImage("u/ui_bg4");
		}
		if (GMenu.bag_bg == null) {
			GMenu.bag_bg = Resourse.createImage("u/bag_bg");
		}
		if (GMenu.ui_bg5 == null) {
			GMenu.ui_bg5 = Resourse.createImage("u/ui_bg5");
		}
		if (GMenu.task_menu2 == null) {
			GMenu.task_menu2 = Resourse.createImage("u/task_menu2");
		}
		if (GMenu.task_menu1 == null) {
			GMenu.task_menu1 = Resourse.createImage("u/task_menu1");
		}

		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 172,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 236,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 300,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 364,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 404,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg4, 0, 0, 201, 210, 2, 264,
				127);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 3, 433, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 0, 172, 305);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 2, 433, 305);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 1, 172, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 2, 172, 67);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 1, 172, 219);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 65, 1, 172, 154);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 35, 0, 172, 153);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 2, 462, 67);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 1, 462, 219);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 65, 1, 462, 154);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 35, 0, 462, 153);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 2, 327, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 0, 205, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 11, 91, 25, 4, 0, 305, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 2, 327, 334);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 0, 205, 334);
		Draw.DrawRegion(g, GMenu.ui_bg5, 11, 91, 25, 4, 0, 305, 334);
	}
}
