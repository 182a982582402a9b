package com.teldafen.tjb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class CGame extends Canvas implements Runnable{

	public static FightingGame fg;

	private static RecordStore g_rcData;
	private static int k;

	public static int rgb_a, rgb_color, rgb_dir;
	public static int LingQiScore = 0;

	public static int BoxScore = 0;
	public static int BossScore = 0;

	public static byte isDrawARGB = 2;

	// 需要设定存储的 数据
	public static byte nowWorldIndex = 7;
	public static byte[] taskState = new byte[taskMax];

	public static long[] nowLingQiOpen = new long[40];
	public static long[] nowBoxOpen = new long[40];
	public static long[] nowTriggerOpen = new long[40];
	public static long[] nowFilmOpen = new long[40];
	public static long nowOptionOpen = 0; // 选择记录

	public static int nowNpcNameId = -1; // 同步名字

	public static boolean isHeroFly = false, isHeroFly_free = false;
	private static byte qqPointTask = 0;
	private static byte qqPointBoss = 0;
	private static byte qqPointAD = 0;
	private static byte qqPointNow = 0; // 现点数
	private static byte qqPointSend = 0;
	private static int qqPointBossList = 0;
	private static int qqPointADList = 0;

	/** 本地存档ID 0-1 */
	public static byte rmsNewIndex = -1;
	/** 用于存档判断 */
	private static byte saveId = 0;

	/**
	 * 读取记录
	 */
	public static boolean loadRMS(String rmsName) {

		try {
			g_rcData = RecordStore.openRecordStore(rmsName, true);
			// 记录数目
			int recordSnm = g_rcData.getNumRecords();
			if (recordSnm < 1) {
				return false;
			} else {
				// 记录中分记录的大小
				int sizeOfRecord = g_rcData.getRecordSize(1);
				if (sizeOfRecord == 0) {
					return false;
				}
				// 声明
				byte[] rms = new byte[sizeOfRecord];
				// Slot name maps to saveId: gqjl_l1 is 0 and gqjl_l2 is 1. loadRMS_key depends on
				// saveId to pick the index row.
				rms = g_rcData.getRecord(1);
				if (rmsName.equals("gqjl_l1")) {
					saveId = 0;
					loadRMS_key(rms);
				} else if (rmsName.equals("gqjl_l2")) {
					saveId = 1;
					loadRMS_key(rms);
				} else if (rmsName.equals("gqjl_l0")) {// 不存第几档 赋值
					loadRMS_loaderIndex(rms);
				}
				g_rcData.closeRecordStore();
				rms = null;
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The store may already be closed here. The exception from a second close is ignored.
			try {
				g_rcData.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * 保存记录
	 */
	public static boolean saveRMS(String rmsName) {
		System.out.println("rms==" + rmsName);
		try {
			g_rcData = RecordStore.openRecordStore(rmsName, true);
			byte[] rms;
			boolean isSave = false;
			int recordSnm = g_rcData.getNumRecords();
			if (recordSnm < 1) { // 新增
				isSave = true;
			}
			if (rmsName.equals("gqjl_l1")) {
				saveId = 0;
				rms = saveRMS_key();
			} else if (rmsName.equals("gqjl_l2")) {
				saveId = 1;
				rms = saveRMS_key();
			} else {// 存索引 首次创建存
				rms = saveRMS_loaderIndex(saveId, true);
			}
			if (isSave) {
				g_rcData.addRecord(rms, 0, rms.length);
			} else {
				g_rcData.setRecord(1, rms, 0, rms.length);
			}
			g_rcData.closeRecordStore();
			rms = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				g_rcData.closeRecordStore();
			} catch (Exception e) {
			}
		}
		// After a slot save, the index is saved as well, so the slot summary in rmsIndex matches
		// the new slot. The result of that second save is what gets returned. The recursion stops
		// at gqjl_l0.
		return rmsName.equals("gqjl_l0") ? true : saveRMS("gqjl_l0");
	}

	/**
	 * Reads a slot record in exactly the order saveRMS_key writes it, so any field added, removed
	 * or resized must change both methods the same way. An IOException from a short record stops
	 * reading at the first missing field: later fields keep their old values, and loadRMS still
	 * returns true.
	 */
	private static void loadRMS_key(byte[] data) {
		try {
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
					data);
			DataInputStream datainputstream = new DataInputStream(
					bytearrayinputstream);
			Hero.initHeroPx = datainputstream.readShort();
			Hero.initHeroPy = datainputstream.readShort();
			// The hero's facing is not stored, so every load starts with action 1.
			Hero.initHeroAction = 1;
			nowWorldIndex = datainputstream.readByte();
			// 任务列表
			int tasklen = datainputstream.readInt();
			for (int i = 0; i < tasklen; i++) {
				taskState[i] = datainputstream.readByte();
			}
			nowNpcNameId = -1;
			// --------宝箱--------
			for (int i = 0; i < 40; i++) {
				nowBoxOpen[i] = datainputstream.readLong();
				nowTriggerOpen[i] = datainputstream.readLong();
				nowFilmOpen[i] = datainputstream.readLong();
			}
			// --------灵气--------
			for (int i = 0; i < 40; i++) {
				nowLingQiOpen[i] = datainputstream.readLong();
			}
			showSMS = datainputstream.readBoolean();
			smsOn = datainputstream.readBoolean();
			openInlaySave = datainputstream.readBoolean();
			nowOptionOpen = datainputstream.readLong();
			isHeroFly = datainputstream.readBoolean();
			isHeroFly_free = datainputstream.readBoolean();
			Hero.initMoney(datainputstream.readInt());
			Script.LvMax = datainputstream.readByte();
			LingQiScore = datainputstream.readInt();
			BoxScore = datainputstream.readInt();
			BossScore = datainputstream.readInt();
			// -----***** --------奖励开始-------*********
			FightingGame.EXP_MUL = datainputstream.readShort();
			GMenu.LingQi = datainputstream.readInt();
			for (byte i = 0; i < 7; i++) {
				GMenu.HPAdd[i] = datainputstream.readShort();
				GMenu.MPAdd[i] = datainputstream.readShort();
				GMenu.GoodsHPAdd[i] = datainputstream.readShort();
				GMenu.GoodsMPAdd[i] = datainputstream.readShort();
				GMenu.GoodsATKAdd[i] = datainputstream.readShort();
				GMenu.GoodsDEFAdd[i] = datainputstream.readShort();
			}
			for (int i = 0; i < 7; i++) {
				Hero.heroExp[i] = datainputstream.readInt();
				Hero.n_heroPro[i][2] = datainputstream.readShort();// max
				Hero.n_heroPro[i][3] = datainputstream.readShort();// max
			}
			Hero.Inlay_pro = new short[7][6];
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 6; j++) {
					Hero.Inlay_pro[i][j] = datainputstream.readShort();
				}
			}
			// Skill
			Hero.Skill_Pro = new short[datainputstream.readByte()][];
			for (int i = 0; i < Hero.Skill_Pro.length; i++) {
				Hero.Skill_Pro[i] = new short[datainputstream.readByte()];
				for (int j = 0; j < Hero.Skill_Pro[i].length; j++) {
					Hero.Skill_Pro[i][j] = datainputstream.readShort();
				}
			}
			for (int i = 0; i < 100; i++) {
				for (int j = 0; j < 19; j++) {
					Hero.Bag[i][j] = datainputstream.readShort();
				}
			}
			for (int i = 0; i < Hero.EQUIP_BAG.length; i++) {
				for (int j = 0; j < Hero.EQUIP_BAG[i].length; j++) {
					for (int k = 0; k < Hero.EQUIP_BAG[i][j].length; k++) {
						Hero.EQUIP_BAG[i][j][k] = datainputstream.readShort();
					}
				}
			}
			for (int i = 0; i < Hero.EQUIP_ONUSE.length; i++) {
				for (int j = 0; j < Hero.EQUIP_ONUSE[i].length; j++) {
					for (int k = 0; k < Hero.EQUIP_ONUSE[i][j].length; k++) {
						Hero.EQUIP_ONUSE[i][j][k] = datainputstream.readShort();
					}
				}
			}
			Equ.swordIndex = datainputstream.readByte();
			for (int i = 0; i < Equ.isOpenUpdata.length; i++) {
				Equ.isOpenUpdata[i] = datainputstream.readBoolean();
			}
			Hero.heroupLv = datainputstream.readByte();
			// Only pets 1 to 6 are stored; petStep[0] is left as it is.
			for (int i = 1; i < 7; i++) {
				Hero.petStep[i] = datainputstream.readByte();
			}
			Weather.isdraw = datainputstream.readByte();
			isDrawARGB = datainputstream.readByte();
			// These ints are stored in one byte each. For example, 200 is written as 0xC8 and read
			// back as -56, so values must stay within -128..127.
			rgb_color = datainputstream.readByte();
			rgb_a = datainputstream.readByte();
			rgb_dir = datainputstream.readByte();
			Draw.b_senceARGB = datainputstream.readBoolean();
			Draw.senceARGB = datainputstream.readBoolean();
			Draw.senceWeath = datainputstream.readBoolean();
			Draw.b_senceWeath = datainputstream.readBoolean();
			Weather.effectType = datainputstream.readByte();
			Script.isMiniGame = datainputstream.readByte();
			Draw.isdrawyun = datainputstream.readByte();
			// These fields come from the index record, not from the slot record. gqjl_l0 must be
			// loaded before gqjl_l1 or gqjl_l2, or the previous values of rmsIndex are used. Row
			// layout: 0-2 f_Id, 3 f_Len, 4-10 heroLv, 11 f_Len_all, 12-18 f_Id_all, 19 f_p_Len, 20
			// f_Len_pet, 21-25 f_Id_pet.
			for (int i = 0; i < 3; i++) {
				Hero.f_Id[i] = rmsIndex[saveId][i + 0];
			}
			for (int i = 0; i < 7; i++) {
				Hero.f_Id_all[i] = rmsIndex[saveId][i + 12];
				Hero.heroLv[i] = rmsIndex[saveId][i + 4];
			}
			Hero.f_Len = rmsIndex[saveId][3];
			Hero.f_Len_all = rmsIndex[saveId][11];
			Hero.f_p_Len = rmsIndex[saveId][19];
			Hero.f_Len_pet = rmsIndex[saveId][20];
			for (int i = 0; i < 5; i++) {
				Hero.f_Id_pet[i] = rmsIndex[saveId][i + 21];
			}
			datainputstream.close();
			bytearrayinputstream.close();
		} catch (IOException ioexception) {
		}
	}

	// ------------ 保存项目---------
	public static byte[] saveRMS_key() {
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(outputStream);
			out.writeShort(Resourse.Object[0].getPx());
			out.writeShort(Resourse.Object[0].getPy());
			out.writeByte(nowWorldIndex);
			// 任务列表
			out.writeInt(taskState.length);
			for (int i = 0; i < taskState.length; i++) {
				out.writeByte(taskState[i]);
			}
			// --------宝箱--------
			for (int i = 0; i < 40; i++) {
				out.writeLong(nowBoxOpen[i]);
				out.writeLong(nowTriggerOpen[i]);
				out.writeLong(nowFilmOpen[i]);
			}
			// --------灵气--------
			for (int i = 0; i < 40; i++) {
				out.writeLong(nowLingQiOpen[i]);
			}
			out.writeBoolean(showSMS);
			out.writeBoolean(smsOn);
			out.writeBoolean(openInlaySave);
			out.writeLong(nowOptionOpen);
			out.writeBoolean(isHeroFly);
			out.writeBoolean(isHeroFly_free);
			out.writeInt(Hero.getMoney());
			out.writeByte(Script.LvMax);
			out.writeInt(LingQiScore);
			out.writeInt(BoxScore);
			out.writeInt(BossScore);
			out.writeShort(FightingGame.EXP_MUL);
			out.writeInt(GMenu.LingQi);
			for (byte i = 0; i < 7; i++) {
				out.writeShort(GMenu.HPAdd[i]);
				out.writeShort(GMenu.MPAdd[i]);
				out.writeShort(GMenu.GoodsHPAdd[i]);
				out.writeShort(GMenu.GoodsMPAdd[i]);
				out.writeShort(GMenu.GoodsATKAdd[i]);
				out.writeShort(GMenu.GoodsDEFAdd[i]);
			}
			for (int i = 0; i < 7; i++) {
				out.writeInt(Hero.heroExp[i]);
				out.writeShort(Hero.n_heroPro[i][2]);// max
				out.writeShort(Hero.n_heroPro[i][3]);// max
			}

			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 6; j++) {
					out.writeShort(Hero.Inlay_pro[i][j]);
				}
			}
			// Skill
			out.writeByte(Hero.Skill_Pro.length);
			for (int i = 0; i < Hero.Skill_Pro.length; i++) {
				out.writeByte(Hero.Skill_Pro[i].length);
				for (int j = 0; j < Hero.Skill_Pro[i].length; j++) {
					out.writeShort(Hero.Skill_Pro[i][j]);
				}
			}
			// The bag is stored as a fixed 100 by 19 grid of shorts, whatever its contents.
			for (int i = 0; i < 100; i++) {
				for (int j = 0; j < 19; j++) {
					out.writeShort(Hero.Bag[i][j]);
				}
			}
			for (int i = 0; i < Hero.EQUIP_BAG.length; i++) {
				for (int j = 0; j < Hero.EQUIP_BAG[i].length; j++) {
					for (int k = 0; k < Hero.EQUIP_BAG[i][j].length; k++) {
						out.writeShort(Hero.EQUIP_BAG[i][j][k]);
					}
				}
			}
			for (int i = 0; i < Hero.EQUIP_ONUSE.length; i++) {
				for (int j = 0; j < Hero.EQUIP_ONUSE[i].length; j++) {
					for (int k = 0; k < Hero.EQUIP_ONUSE[i][j].length; k++) {
						out.writeShort(Hero.EQUIP_ONUSE[i][j][k]);
					}
				}
			}
			out.writeByte(Equ.swordIndex);
			for (int i = 0; i < Equ.isOpenUpdata.length; i++) {
				out.writeBoolean(Equ.isOpenUpdata[i]);
			}
			out.writeByte(Hero.heroupLv);
			for (int i = 1; i < 7; i++) {
				out.writeByte(Hero.petStep[i]);
			}
			out.writeByte(Weather.isdraw);
			out.writeByte(isDrawARGB);
			out.writeByte(rgb_color);
			out.writeByte(rgb_a);
			out.writeByte(rgb_dir);
			out.writeBoolean(Draw.b_senceARGB);
			out.writeBoolean(Draw.senceARGB);
			out.writeBoolean(Draw.senceWeath);
			out.writeBoolean(Draw.b_senceWeath);
			out.writeByte(Weather.effectType);
			out.writeByte(Script.isMiniGame);
			out.writeByte(Draw.isdrawyun);
		} catch (IOException ioexception) {
		}
		return outputStream.toByteArray();
	}

	/**
	 * Reads the index: the last saved slot, two rows of rmsIndex, then the point counters. The
	 * layout must match saveRMS_loaderIndex.
	 */
	private static void loadRMS_loaderIndex(byte[] data) {
		try {
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
					data);
			DataInputStream datainputstream = new DataInputStream(
					bytearrayinputstream);
			rmsNewIndex = datainputstream.readByte();
			for (int k = 0; k < 2; k++) {
				for (int j = 0; j < rmsIndex[k].length; j++) {
					rmsIndex[k][j] = datainputstream.readByte();
				}
			}
			qqPointTask = datainputstream.readByte();
			qqPointBoss = datainputstream.readByte();
			qqPointAD = datainputstream.readByte();
			qqPointNow = datainputstream.readByte();
			qqPointSend = datainputstream.readByte();
			qqPointBossList = datainputstream.readInt();
			qqPointADList = datainputstream.readInt();
			datainputstream.close();
			bytearrayinputstream.close();
		} catch (IOException ioexception) {
		}
	}

	private static boolean saveQQPoint(boolean isSend) {
		// With isSend set, the current count is stored as the sent count before writing.
		if (isSend)
			qqPointSend = qqPointNow;
		try {
			g_rcData = RecordStore.openRecordStore("gqjl_l0", true);
			byte[] rms;
			boolean isSave = false;
			int recordSnm = g_rcData.getNumRecords();
			if (recordSnm < 1) { // 新增
				isSave = true;
			}
			// isGameIng is false, so only the counters change and the slot summaries in rmsIndex
			// are written back unchanged.
			rms = saveRMS_loaderIndex(saveId, false);
			if (isSave) {
				g_rcData.addRecord(rms, 0, rms.length);
			} else {
				g_rcData.setRecord(1, rms, 0, rms.length);
			}
			g_rcData.closeRecordStore();
			rms = null;
			System.gc();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				g_rcData.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * new数据保存
	 */
	public static byte[] saveRMS_loaderIndex(byte index, boolean isGameIng) {
		// Only during play is the slot summary copied from Hero into row index. Index must be 0 or
		// 1, because rmsIndex is read and written as two rows.
		if (isGameIng) {
			rmsNewIndex = index;
			for (int i = 0; i < 3; i++) {
				rmsIndex[index][i + 0] = Hero.f_Id[i];
			}
			for (int i = 0; i < 7; i++) {
				rmsIndex[index][i + 4] = Hero.getLV(i);
				rmsIndex[index][i + 12] = Hero.f_Id_all[i];
			}
			rmsIndex[index][3] = Hero.f_Len;
			rmsIndex[index][11] = Hero.f_Len_all;
			rmsIndex[index][19] = Hero.f_p_Len;
			rmsIndex[index][20] = Hero.f_Len_pet;
			for (int i = 0; i < 5; i++) {
				rmsIndex[index][i + 21] = Hero.f_Id_pet[i];
			}
		}
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(outputStream);
			out.writeByte(rmsNewIndex);
			for (int k = 0; k < 2; k++) { // 0 1
				for (int j = 0; j < rmsIndex[k].length; j++) {
					out.writeByte(rmsIndex[k][j]);
				}
			}
			out.writeByte(qqPointTask);
			out.writeByte(qqPointBoss);
			out.writeByte(qqPointAD);
			out.writeByte(qqPointNow);
			out.writeByte(qqPointSend);
			out.writeInt(qqPointBossList);
			out.writeInt(qqPointADList);
		} catch (IOException ioexception) {
		}
		return outputStream.toByteArray();
	}

	/**
	 * Produces the same bytes as saveRMS_loaderIndex with isGameIng false.
	 */
	public static byte[] saveRMS_del_loaderIndex() {
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(outputStream);
			out.writeByte(rmsNewIndex);
			for (int k = 0; k < 2; k++) { // 0 1
				for (int j = 0; j < rmsIndex[k].length; j++) {
					out.writeByte(rmsIndex[k][j]);
				}
			}
			out.writeByte(qqPointTask);
			out.writeByte(qqPointBoss);
			out.writeByte(qqPointAD);
			out.writeByte(qqPointNow);
			out.writeByte(qqPointSend);
			out.writeInt(qqPointBossList);
			out.writeInt(qqPointADList);
		} catch (IOException ioexception) {
		}
		return outputStream.toByteArray();
	}

	public void pointerPressed(int i, int j) {
		KeyPad.pointerPressed(i, j);
	}

	protected void pointerReleased(int i, int j) {
		KeyPad.pointerReleased(i, j);
	}

	/**
	 * 短信扣费结果状态
	 */
	public static int smsState = 0;

	/**
	 * 获取计费code
	 */
	public static String getCode(int index) {
		// Index 7 and any value not listed fall back to the first code.
		String str = "02";
		switch (index) {
		case 0:
			str = "02";
			break;
		case 1:
			str = "06";
			break;
		case 2:
			str = "07";
			break;
		case 3:
			str = "12";
			break;
		case 4:
			str = "05";
			break;
		case 5:
			str = "11";
			break;
		case 6:
			str = "13";
			break;
		case 8:
			str = "09";
			break;
		case 9:
			str = "08";
			break;
		case 10:
			str = "10";
			break;
		}
		return str;
	}

	public void drawOther(Graphics g) {
	}

	public void keyPointerOther() {
	}

	public static boolean showSMS = true, openScene = false,
			openInlaySave = false;
	public static byte[] smsIdIndex = new byte[18];
	public static byte LQ_COST_MUl = 1;
	public static int smsId = 0;
	private static byte[] smsArray = new byte[1];

	public static boolean smsOn = true;

	/**
	 * Type 1 is success and ends with smsState -2 and a save. Type 0 is failure and sets -3. Other
	 * types do nothing. smsArray holds one entry, so smsId must be 0.
	 */
	public void updateSmsPay(int type) {
		// / 处理短信发费结果函的回调函
		if (type == 1) {
			// / 充值成功
			if (smsArray[smsId] == 0 || smsArray[smsId] == 1
					|| smsArray[smsId] == 8 || smsArray[smsId] == 9
					|| smsArray[smsId] == 10) {
				// Items 0, 1, 8, 9 and 10 are marked -100. Items 2 to 6 are reset to 0 instead.
				smsIdIndex[smsArray[smsId]] = -100;
				if (smsArray[smsId] == 0) {
					showSMS = true;
					openScene = true;
					smsOn = true;
					Hero.changeMoney(10000);
				} else if (smsArray[smsId] == 1) {
					Hero.changeMoney(2000);
				} else if (smsArray[smsId] == 8) {
					smsIdIndex[smsArray[smsId]] = -100;
					FightingGame.EXP_MUL = 2;
					Hero.changeMoney(2000);
				} else if (smsArray[smsId] == 9) {
					smsIdIndex[smsArray[smsId]] = -100;
					LQ_COST_MUl = 2;
					Hero.changeMoney(2000);
				} else if (smsArray[smsId] == 10) {
					smsIdIndex[smsArray[smsId]] = -100;
					// Applies to heroes 2 to 6. Each one uses its first skill id as a row of
					// Skill_Pro.
					for (int i = 2; i < 7; i++) {
						Hero.petStep[i] = 27;
						Hero.fullHeroHpMp(i);
						Hero.Skill_Pro[Hero.HeroSkill_Id[i][0]][12] = 3;
					}
					Hero.changeMoney(2000);
				}

			} else if (smsArray[smsId] == 2) {
				smsIdIndex[smsArray[smsId]] = 0;
				lvUpSms(20);
			} else if (smsArray[smsId] == 3) {
				smsIdIndex[smsArray[smsId]] = 0;
				Hero.changeMoney(30000);
				Hero.changeMoney(2000);
			} else if (smsArray[smsId] == 4) {
				smsIdIndex[smsArray[smsId]] = 0;
				// When notRand falls in 88..91, exactly one of the four items is skipped, and each
				// of the other three is added 10 times.
				int notRand = Maths.Rand(88, 91); // 随机跳过其中一个物品
				for (int i = 88; i < 92; i++) {
					if (notRand != i)
						Hero.addBag(i, 10, Hero.Bag, 100);
				}
				Hero.changeMoney(2000);
				Hero.resetBag();
			} else if (smsArray[smsId] == 6) { // 复活主角
				smsIdIndex[smsArray[smsId]] = 0;
				fg.reliveHero();
				Hero.changeMoney(2000);
			} else if (smsArray[smsId] == 5) {
				smsIdIndex[smsArray[smsId]] = 0;
				equSms(55000);
			}
			// Both save calls run after every success, whichever item was granted.
			smsState = -2;
			CGame.saveRMSsms();
			CGame.mustSaveGame();
		} else if (type == 0) {

			smsState = -3;
		}
	}
}
