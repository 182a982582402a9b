/*
 * Runs per-world event scripts. loadScript reads a table of byte records plus dialog lines; byte 0
 * of each record picks the opcode and the other bytes are its arguments. Event_Index is the
 * program counter: runScript advances it by one, and checkScript keeps executing records until a
 * command calls stopScript. A command that starts an animation stores its target in static fields
 * and stops; per-frame methods such as updateFilmCam, moveFilmNpc, heroMove, vibCam, flashScreen
 * and waitScript step it and call runScript when it ends, which resumes at the next record.
 * Commands between s_openMultiMode and s_closeMultiMode are recorded first, then played back
 * together each frame by multiUpdate and scriptUpdate.
 */
package com.teldafen.tjb;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Util;

/**
 * All state is static, so there is one script machine for the whole game, and loading a world's
 * events replaces the current table.
 */
public class Script {

	/**
	 * Opcode values compared with byte 0 of each event record, so they must match the bytes stored
	 * in the script files. Some values in the range, such as 22, 23 and 46 to 49, have no constant
	 * and no case.
	 */
	private final static byte s_setGameMode = 0;
	private final static byte s_moveCamera = 1;
	private final static byte s_inputDialog = 2;
	private final static byte s_openDialog = 3;
	private final static byte s_breakScript = 4;
	private final static byte s_getPrise = 5;
	private final static byte s_waiting = 6;
	private final static byte s_updataTask = 7;
	private final static byte s_changeScene = 8;
	private final static byte s_setNpcAction = 9;
	private final static byte s_setNpcMove = 10;
	private final static byte s_gotoMark = 11;
	private final static byte s_heroTogether = 12;
	private final static byte s_showFace = 13;
	private final static byte s_runTrigger = 14;
	private final static byte s_setNpcHide = 15;
	private final static byte s_heroTalk = 16;
	private final static byte s_addHero = 17;
	private final static byte s_removeHero = 18;
	private final static byte s_addExp = 19;
	private final static byte s_specialFilm = 20;
	private final static byte s_showFog = 21;
	private final static byte s_setTrigger = 24;
	private final static byte s_setHeroFly = 25;
	private final static byte s_setHeroRun = 26;
	private final static byte s_initNpc = 27;
	private final static byte s_setOption = 28;
	private final static byte s_switchOption = 29;
	private final static byte s_runOption = 30;
	private final static byte s_caseOption = 31;
	private final static byte s_saveGame = 32;
	private final static byte s_setTracker = 33;
	private final static byte s_closeTracker = 34;
	private final static byte s_camVibX = 35;
	private final static byte s_setTmpTask = 36;
	private final static byte s_initNpcTmpTask = 37;
	private final static byte s_gameOver = 38;
	private final static byte s_breakFightScript = 39;
	private final static byte s_playShutter = 40;
	private final static byte s_showSpirit = 41;
	private final static byte s_changeSceneDoor = 42;
	private final static byte s_setLvMax = 43;
	private final static byte s_screenFlash = 44;
	private final static byte s_closeScreenFlash = 45;
	private final static byte s_setLv = 50;
	private final static byte s_getStone = 51;
	private final static byte s_setEquGet = 52;
	private final static byte s_setInlayStone = 54;
	private final static byte s_setGameMode_Film = 55;
	private final static byte s_disInlayStone = 56;
	private final static byte s_playWord = 57;
	private final static byte s_openMenu = 58;
	private final static byte s_closeMenu = 59;
	private final static byte s_keycode = 60;
	/**
	 * These two opcodes bracket a block of the *_dis opcodes below. Those opcodes put their
	 * arguments into arg to be played back side by side, instead of acting at once.
	 */
	private final static byte s_openMultiMode = 61;
	private final static byte s_closeMultiMode = 62;
	private final static byte s_setNpcAction_dis = 63;
	private final static byte s_setNpcMove_dis = 64;
	private final static byte s_showFog_dis = 65;
	private final static byte s_waiting_dis = 66;
	private final static byte s_camVibX_dis = 67;
	private final static byte s_flash_dis = 68;
	private final static byte s_setNpcHide_dis = 69;
	private final static byte s_HeroFly_always = 70;
	private final static byte s_HeroFly_free = 71;
	private final static byte s_Plant_Open = 72;
	private final static byte s_Shop_Open = 73;
	private final static byte s_Shop_Close = 74;
	private final static byte s_equ_Up = 75;
	private final static byte s_drawEffect = 76;
	private final static byte s_argb = 77;
	private final static byte s_isdrawyun = 78;
	private final static byte s_isMiniGame = 79;
	private final static byte s_initMiniGame = 80;
	private final static byte s_delEquOn = 81;
	private final static byte s_getEquOn = 82;
	private final static byte s_delEquBag = 83;
	private final static byte s_getEquBag = 84;
	private final static byte s_smsPayScene = 99;
	private final static byte s_initNpcFor300k = 100;
	
	/**
	 * Name tables filled once by loadData from one file; each list is stored with its count in
	 * front.
	 */
	public static String[] NpcName;
	/**
	 * Dialog lines of the current world; records address them by a two-byte index.
	 */
	private static String[] DialogStr;
	public static String[] WorldName;
	public static String[] TaskName = null;
	public static int TaskLen = 0;
	/**
	 * One byte array per command of the current world. Byte 0 is the opcode and the rest are
	 * arguments. Lengths differ, and several opcodes use the length to choose between argument
	 * layouts.
	 */
	private static byte[][] eventRecords;
	/**
	 * Index of the record being executed; -1 means before the first record, so the next
	 * runScript() starts at record 0.
	 */
	private static int Event_Index = -1;
	private static int Event_Length;
	private static int Dialog_Length;
	/**
	 * Set by s_showSpirit: -1 for a 5-byte record, otherwise byte 2 of the record.
	 */
	public static byte P_ID;
	public static int showSpriteIndex = 0;
	/**
	 * Mode from the last s_setGameMode record, or -1 after loading until one runs. checkDialog
	 * does nothing while this is the film mode.
	 */
	private static byte currGameMode = -1;
	/**
	 * Shared argument block filled by the *_dis opcodes. While a multi block is recorded it is
	 * copied into a timeModeArg row. During playback multiUpdate points it at that row, so
	 * scriptUpdate edits the row directly. Slot 0 is the active flag: 1 while the command runs, 0
	 * once it has finished.
	 */
	public static int[] arg = new int[10];
	/**
	 * Object indexes shown by s_setNpcAction_dis playback; FlashActionIndex is the next free slot,
	 * and FlashAction() waits only on slot 0.
	 */
	public static int[] FlashActionID = new int[10];
	public static int FlashActionIndex = 0;
	/**
	 * Level cap set by s_setLvMax; -1 means no cap, and then s_addExp always shows the experience
	 * box.
	 */
	public static short LvMax = -1;
	public static String nowNpcDialogStr = "";
	public static boolean scriptGMenu = false;
	public static boolean scriptBack = false;
	public static boolean scriptKeyHold = false;
	public static boolean FlashAction = false;
	/**
	 * 1 turns on the patrol logic in miniGame and makes initMiniGame show the mini-game objects.
	 */
	public static byte isMiniGame = 0;
	/**
	 * One row per s_initMiniGame record, filled by initMiniGame: NPC id, start x, start y,
	 * starting direction, patrol range and speed.
	 */
	public static int[][] miniGameArg = new int[10][6];
	/**
	 * Recorded commands of the current multi block. The arrays are allocated on first use, with
	 * room for 30 commands of 10 arguments each, and timeModeIndex counts how many are stored.
	 * multiUpdate releases them once every command has finished.
	 */
	private static int[][] timeModeArg;
	private static byte[] timeModeCmd;
	private static int timeModeIndex;
	/**
	 * True from s_closeMultiMode until multiUpdate finds no active row; while it is true,
	 * flashScreen does not resume the script by itself.
	 */
	private static boolean runMultiScript = false;
	/**
	 * Raised by a *_dis command so that s_openMultiMode stores the current arg block.
	 */
	private static boolean runScriptUpdate = false;
	/**
	 * Milliseconds passed to CGame.Sleep before each command runs in checkScript.
	 */
	private static final int INTERVAL = 10;
	private static boolean runScript = false;
	public static boolean HeroFly_always = false;
	public static int miniGameArgIndex = 0;

	/**
	 * Game status saved when s_playShutter opens the shutter and restored when a later
	 * s_playShutter closes it, so the open must come first.
	 */
	private static int gamePreState = 0;

	/**
	 * Callers that jump set Event_Index to the record before their target, because this increment
	 * always comes first.
	 */
	public static void runScript() {
		Event_Index++;
		runScript = true;
	}

	/**
	 * Starts playback of the recorded block; multiUpdate does nothing until this is called.
	 */
	public static void runMultiUpdate() {
		runMultiScript = true;
	}
	
	/**
	 * Marks the current arg block for storage during recording only; while a recorded block plays
	 * back, the flag is left alone.
	 */
	public static void runScriptUpdate(){
		if(!runMultiScript){
			runScriptUpdate = true;
		}
		
	}

	/**
	 * Skips one record: from record 50 the next command run is 52, so 51 is passed over.
	 * s_smsPayScene uses this when the pay check succeeds.
	 */
	public static void payRunScript() {
		Event_Index+=2;
		runScript = true;
	}
	
	/**
	 * Skips two records: from record 50 execution continues at 53.
	 */
	public static void payRunScript2() {
		Event_Index+=3;
		runScript = true;
	}
	
	/**
	 * checkScript ends after the current command, and nothing runs again until some caller invokes
	 * runScript.
	 */
	public static void stopScript() {
		runScript = false;
	}

	/**
	 * Starts the dialog script for CGame.nowNpcNameId by running the records after the first
	 * s_openDialog record whose byte 1 matches. Nothing happens in film mode or when no record
	 * matches.
	 */
	public static void checkDialog() {
		if (currGameMode == Data.GAMEMODE_FILM) {
			return;
		} else {
			for (int i = 0; i < Event_Length; i++) {
				if (eventRecords[i][0] == s_openDialog) {
					if (eventRecords[i][1] == CGame.nowNpcNameId) {
						Event_Index = i;
						runScript();
						break;
					}
				}
			}
		}
	}

	/**
	 * Handles a scene exit through the first s_changeScene record whose byte 1 equals entry.
	 * Layout: byte 2 is the target world and byte 3 the required task id. Bytes 4-5 and 6-7 are
	 * the hero's start x and y, byte 8 the start action, and byte 9 a minimum level when the
	 * record is 10 bytes long. If the current task id has reached byte 3, the world change starts
	 * through the load shutter. Otherwise the records after it run, so the script can react to the
	 * closed way.
	 */
	public static void checkScene(byte entry) {
		for (int i = 0; i < Event_Length; i++) {
			if (eventRecords[i][0] == s_changeScene) {
				if (eventRecords[i][1] == entry) {
					if(eventRecords[i].length==10){
						if(Hero.getLV(0)<eventRecords[i][9]){
							// A level from Hero.getLV(0) below the minimum shows an error message
							// and ends the search without changing scene.
							Draw.initErrorMessage("等级不足！",0xC2AE58);
							stopScript();
							break;
						}
					}
					// Example: byte 3 = 5 with current task id 7 changes the world; with current
					// id 4 the following records run instead.
					if (eventRecords[i][3] <= CGame.getNowTaskId()) {
						CGame.nowWorldIndex = eventRecords[i][2];

						Hero.initHeroPx = Maths.getDoubltByte(	eventRecords[i][4], eventRecords[i][5]);
						Hero.initHeroPy = Maths.getDoubltByte(	eventRecords[i][6], eventRecords[i][7]);

						Hero.initHeroAction = eventRecords[i][8];
						CGame.openShutter(CGame.GS_LOAD_GAME);
						stopScript();
						break;
					} else {
						Event_Index = i;
						runScript();
						break;
					}
				}
			}

		}
	}

	/**
	 * Works like checkScene but also accepts s_changeSceneDoor records. In those, byte 3 counts
	 * (task id, state) pairs stored from byte 4, and every later field moves two bytes per pair.
	 * With two pairs: pairs in bytes 4-7, x in 8-9, y in 10-11, action in 12, and a 14-byte record
	 * keeps the minimum level in byte 13. Plain s_changeScene records are read with zero pairs, so
	 * their byte 3 is not tested here and they always open.
	 */
	public static void checkSceneDoor(byte entry) {
		byte[][] temptaskInfo;
		for (int i = 0; i < Event_Length; i++) {
			if (eventRecords[i][0] == s_changeSceneDoor
					|| eventRecords[i][0] == s_changeScene) {
				byte taskLength = 0;
				if (eventRecords[i][0] == s_changeSceneDoor) {
					taskLength = eventRecords[i][3];
				}
				// Built for every door or scene record, whether or not it matches entry; the entry
				// test comes later.
				temptaskInfo = new byte[taskLength][2];
				// The level check needs both the extended record length and a matching entry.
				if(eventRecords[i].length==(taskLength<<1)+10){
					if(eventRecords[i][1] == entry && Hero.getLV(0)<eventRecords[i][(taskLength<<1)+9]){
						Draw.initErrorMessage("等级不足！", 0xC2AE58);
						stopScript();
						break;
					}
				}
				for (int t = 0; t < taskLength; t++) {
					temptaskInfo[t][0] = eventRecords[i][4 + (t << 1)];
					temptaskInfo[t][1] = eventRecords[i][5 + (t << 1)];
				}

				if (eventRecords[i][1] == entry) {

					// isDoorAcross is false when any listed task is in its listed state, so one
					// matching pair blocks the door and the following records run instead.
					if (isDoorAcross(temptaskInfo)) {
						CGame.nowWorldIndex = eventRecords[i][2];

						Hero.initHeroPx = Maths.getDoubltByte(eventRecords[i][4 + (taskLength << 1)],eventRecords[i][5 + (taskLength << 1)]);
						Hero.initHeroPy = Maths.getDoubltByte(eventRecords[i][6 + (taskLength << 1)],eventRecords[i][7 + (taskLength << 1)]);

						Hero.initHeroAction = eventRecords[i][8 + (taskLength << 1)];
						CGame.openShutter(CGame.GS_LOAD_GAME);
						stopScript();
						break;
					}
					else {
						Event_Index = i;
						runScript();
						break;
					}
				}
			}
		}
	}

	/**
	 * Starts a cutscene for a trigger id. Each s_runTrigger record holds the id in byte 1, a pair
	 * count in byte 2 and (task id, state) pairs from byte 3. Records are tested in order and the
	 * first whose pairs all hold wins. A failed record does not end the search, so several records
	 * can share one id with different conditions. The winner switches to film mode, makes a flying
	 * hero walk and runs the records after it.
	 */
	public static void checkTrigger(byte trigger) {
		for (int i = 0; i < Event_Length; i++) {
			if (eventRecords[i][0] == s_runTrigger) {
				if (eventRecords[i][1] == trigger) {
					byte taskLength = eventRecords[i][2];
					byte[][] temptaskInfo = new byte[taskLength][2];
					for (int t = 0; t < taskLength; t++) {
						temptaskInfo[t][0] = eventRecords[i][3 + (t << 1)];
						temptaskInfo[t][1] = eventRecords[i][4 + (t << 1)];
					}

					if (taskLength == 0 || allTasksInState(temptaskInfo)) {
						currGameMode = Data.GAMEMODE_FILM;
						if (CGame.isHeroFly) {
							Hero.heroForceRun();
						}
						CGame.SetGameStatus(CGame.GS_GAME_FILM_LOOP);
						Event_Index = i;
						runScript();
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Scans every s_isdrawyun record: byte 1 = 1 sets draw mode 1, 2 sets mode 2 plus the scene
	 * flag. A later record overrides an earlier one; value 0 is only handled by checkScript at run
	 * time.
	 */
	public static void checkYun() {
		for (int i = 0; i < Event_Length; i++) {
			if (eventRecords[i][0] == s_isdrawyun) {
				if (eventRecords[i][1]==1) {
					Draw.isdrawyun = 1;
				}else if (eventRecords[i][1]==2) {
					Draw.isdrawyun = 2;
					Draw.senceyun = true;
				}
					
			}
		}
	}
	/**
	 * Main interpreter loop. Each pass sleeps INTERVAL ms, then executes eventRecords[Event_Index]
	 * by its opcode. A command that finishes at once calls runScript to advance and loop again. A
	 * command that starts an animation, box or dialog calls stopScript, so the loop ends until
	 * another method calls runScript. s_openMultiMode also calls this method recursively to run
	 * one recorded command.
	 */
	public static void checkScript() {
		while (runScript) {
			CGame.Sleep(INTERVAL);
			switch (eventRecords[Event_Index][0]) {
			// Byte 1 picks the mode. A film record holds the film id in byte 2, a pair count in
			// byte 3, (task id, state) pairs from byte 4, then a two-byte camera x and y. A
			// fighting record holds the boss count in byte 2 and two boss ids in bytes 3 and 4.
			case s_setGameMode:
				currGameMode = eventRecords[Event_Index][1];
				switch (currGameMode) {
				case Data.GAMEMODE_SCENE:
					Hero.showHeroChangeSceneXY(false);
					Hero.resetFollowArray();
					CGame.SetGameStatus(CGame.GS_SCRIPT_1);
					stopScript();
					break;
				case Data.GAMEMODE_FILM:
					byte[][] temptaskInfo;
					byte taskLength = eventRecords[Event_Index][3];
					temptaskInfo = new byte[taskLength][2];
					for (int t = 0; t < taskLength; t++) {
						temptaskInfo[t][0] = eventRecords[Event_Index][4 + (t << 1)];
						temptaskInfo[t][1] = eventRecords[Event_Index][5 + (t << 1)];
					}
					// If the pairs fail or the film is closed, checkGameMode searches for the next
					// mode record instead of playing this one.
					if (allTasksInState(temptaskInfo) || taskLength == 0) {
						if (CGame.isFilmOpen(eventRecords[Event_Index][2])) {
							// Centres the camera on the stored point by subtracting half the
							// screen size; with one pair, x is in bytes 6-7 and y in bytes 8-9.
							MapCam.setCameraXY(Maths.getDoubltByte(eventRecords[Event_Index][4 + (taskLength << 1)],eventRecords[Event_Index][5 + (taskLength << 1)])-DScreen.SCREEN_WIDTH_MID,Maths.getDoubltByte(eventRecords[Event_Index][6 + (taskLength << 1)],eventRecords[Event_Index][7 + (taskLength << 1)]) - DScreen.SCREEN_HEIGHT_MID);
							CGame.SetGameStatus(CGame.GS_GAME_FILM_LOOP);
							runScript();
						} else
							checkGameMode(false);
					} else
						checkGameMode(false);
					break;
				case Data.GAMEMODE_FIGHTING:
					// Stores the boss data in FightingGame and opens the shutter to loading;
					// runScript advances so the next pass continues after this record.
					CGame.isBossFightingLoop = true;
					FightingGame.F_BOSS_NUM=eventRecords[Event_Index][2];
					FightingGame.F_BOSS_ID[0]=eventRecords[Event_Index][3];
					FightingGame.F_BOSS_ID[1]=eventRecords[Event_Index][4];
					CGame.openShutter(CGame.GS_LOAD_GAME);
					runScript();
					break;
				default:
					continue;
				}
				// a handled game mode ends this pass over the script
				return;
			// A 3-byte record targets the first object with NPC id byte 1 and reads the speed from
			// byte 2; if no object matches, the target stays (0,0). A longer record gives a
			// two-byte x and y and the speed in byte 5. Speed 0 or less jumps there and continues;
			// otherwise updateFilmCam glides there and resumes the script on arrival.
			case s_moveCamera: {
				int endX = 0;
				int endY = 0;
				int speed;
				if (eventRecords[Event_Index].length == 3) {
					for (byte i = 0; i < Resourse.object_length; i++) {
						if (Resourse.Object[i].getNpcId() == eventRecords[Event_Index][1]) {
							endX = Resourse.Object[i].getPx();
							endY = Resourse.Object[i].getPy();
							break;
						}
					}
					speed = eventRecords[Event_Index][2];
				} else {
					endX = Maths.getDoubltByte(eventRecords[Event_Index][1],eventRecords[Event_Index][2]);
					endY = Maths.getDoubltByte(eventRecords[Event_Index][3],eventRecords[Event_Index][4]);
					speed = eventRecords[Event_Index][5];
				}
				if (speed <= 0) {
					MapCam.setCameraXY(endX - DScreen.SCREEN_WIDTH_MID, endY - DScreen.SCREEN_HEIGHT_MID);
					runScript();
				} else {
					setFilmCamChange(endX, endY, speed, true);
					stopScript();
				}
				break;
			}
			case s_inputDialog:
				// Byte 1 is the speaker, bytes 2-3 the dialog line index, and an optional byte 4
				// an extra argument that defaults to 0. The head image id is the negated speaker
				// byte. continueScript is set and the loop stops.
				nowNpcDialogStr = DialogStr[Maths.getDoubltByte(eventRecords[Event_Index][2],eventRecords[Event_Index][3])];
				CGame.initDialog(nowNpcDialogStr, eventRecords[Event_Index][1],
						eventRecords[Event_Index].length > 4 ? eventRecords[Event_Index][4] : 0);
				CGame.HeadImageID = (byte) -eventRecords[Event_Index][1];
				CGame.continueScript = true;
				stopScript();
				break;
			case s_updataTask:
				// Byte 1 is the task id and byte 2 the state. States above 1 are written directly
				// and the script goes on. States 0 and 1 go through the task box, which a 4-byte
				// record skips unless byte 3 is 1. Either way the loop stops with continueScript
				// set.
				if (eventRecords[Event_Index][2] > 1) {
					CGame.setTaskState(eventRecords[Event_Index][1],eventRecords[Event_Index][2]);
					runScript();
				} else {
					if(eventRecords[Event_Index].length==4){
						if(eventRecords[Event_Index][3]==1){
							CGame.initTaskBox(eventRecords[Event_Index][1],eventRecords[Event_Index][2]);
						}
					}
					else{
						CGame.initTaskBox(eventRecords[Event_Index][1],eventRecords[Event_Index][2]);
					}
					CGame.continueScript = true;
					stopScript();
				}
				break;
			// Same layout and tests as checkScene, applied to the record reached in sequence; an
			// unmet task requirement just moves on to the next record.
			case s_changeScene:
				if(eventRecords[Event_Index].length==10){
					if(Hero.getLV(0)<eventRecords[Event_Index][9]){
						Draw.initErrorMessage("等级不足！", 0xC2AE58);
						stopScript();
						break;
					}
				}
				if (eventRecords[Event_Index][3] <= CGame.getNowTaskId()) {
					CGame.nowWorldIndex = eventRecords[Event_Index][2];
					
					Hero.initHeroPx = Maths.getDoubltByte(
							eventRecords[Event_Index][4],eventRecords[Event_Index][5]);
					Hero.initHeroPy = Maths.getDoubltByte(
							eventRecords[Event_Index][6],eventRecords[Event_Index][7]);
					
					Hero.initHeroAction = eventRecords[Event_Index][8];
					CGame.openShutter(CGame.GS_LOAD_GAME);
					stopScript();
				} else {
					runScript();
				}
				break;
			case s_breakScript:
				// Returns to scene mode and clears continueScript, ending the current run.
				if (currGameMode != Data.GAMEMODE_SCENE) {
					currGameMode = Data.GAMEMODE_SCENE;
				}
				Hero.resetFollowArray();
				CGame.SetGameStatus(CGame.GS_SCRIPT_1);
				CGame.continueScript = false;
				stopScript();
				break;
			// s_initNpc records are read by initNpc when the scene loads; at run time both kinds
			// are passed over.
			case s_initNpc:
			case s_initNpcFor300k:
				runScript();
				break;

				// Byte 1 picks the reward. Kinds 0, 5, 6 and 7 open an item box with different
				// last arguments. Kind 1 adds money and kind 8 adds LingQi from bytes 2-3, negated
				// when byte 4 is non-zero. Kind 2 opens a skill box, and kind 9 an equipment box
				// from bytes 2-5. Every kind, even one not listed, sets continueScript and stops
				// the loop.
				case s_getPrise:
					CGame.continueScript = true;
					if (eventRecords[Event_Index][1] == 0) {
						CGame.initBXBox(eventRecords[Event_Index][2],eventRecords[Event_Index][3], 
								eventRecords[Event_Index][4],(byte) -4);
					} else if (eventRecords[Event_Index][1] == 1) {
						if (eventRecords[Event_Index][4] == 0) {
							CGame.initMoneyBox(Maths.getDoubltByte(eventRecords[Event_Index][2],eventRecords[Event_Index][3]));
						} else {
							CGame.initMoneyBox(-Maths.getDoubltByte(eventRecords[Event_Index][2],eventRecords[Event_Index][3]));
						}
					} else if (eventRecords[Event_Index][1] == 2) {
						CGame.initSkillBox(eventRecords[Event_Index][2],
								eventRecords[Event_Index][3]);
					}
					else if (eventRecords[Event_Index][1] == 5) {
						CGame.initBXBox(eventRecords[Event_Index][2],eventRecords[Event_Index][3], 
								eventRecords[Event_Index][4],(byte) -9);
					}
					else if (eventRecords[Event_Index][1] == 6) {
						CGame.initBXBox(eventRecords[Event_Index][2],eventRecords[Event_Index][3], 
								eventRecords[Event_Index][4],(byte) -10);
					}
					else if (eventRecords[Event_Index][1] == 7) {
						CGame.initBXBox(eventRecords[Event_Index][2],eventRecords[Event_Index][3], 
								eventRecords[Event_Index][4],(byte) -11);
					}
					else if (eventRecords[Event_Index][1] == 8) {
						if (eventRecords[Event_Index][4] == 0) {
							CGame.initLingQiBox(Maths.getDoubltByte(eventRecords[Event_Index][2],eventRecords[Event_Index][3]));
						} 
						else {
							CGame.initLingQiBox(-Maths.getDoubltByte(eventRecords[Event_Index][2],eventRecords[Event_Index][3]));
						}
					}
					else if (eventRecords[Event_Index][1] == 9) {
						CGame.initEquipBox(eventRecords[Event_Index][2],
								eventRecords[Event_Index][3], 
								eventRecords[Event_Index][4],
								eventRecords[Event_Index][5], 
								(byte) -12);
					}
					stopScript();
					break;

				// waitScript() counts down once per call and resumes when the count drops below
				// zero, so byte 1 = 20 resumes on the 21st call.
				case s_waiting:
					waitScriptTime = eventRecords[Event_Index][1];
					waitScript = true;
					stopScript();
					break;
				// Byte 1 is the NPC id and byte 2 the action, where a negative value keeps the
				// current one. The object is shown, and actionFilmNpc resumes the script after the
				// animation has played once.
				case s_setNpcAction:
					for (int i = 0; i < Resourse.object_length; i++) {
						if (Resourse.Object[i].getNpcId() == eventRecords[Event_Index][1]) {

							if (eventRecords[Event_Index][2] >= 0) {
								Resourse.Object[i]
										.setAction(eventRecords[Event_Index][2]);
							}
							Resourse.Object[i].setVisible(true);
							initFilmNpcAction(i);
							stopScript();
							break;
						}
					}
					break;
				// Layout: byte 1 NPC id, bytes 2-3 and 4-5 target x and y, byte 6 start action
				// (negative keeps it), byte 7 speed. Byte 8 is the camera flag, where 0 keeps the
				// camera on the NPC, and byte 9 the action set on arrival. Speed 0 or less places
				// the NPC at once and continues.
				case s_setNpcMove:
					for (int i = 0; i < Resourse.object_length; i++) {
						if (Resourse.Object[i].getNpcId() == eventRecords[Event_Index][1]) {

							int endPx = Maths.getDoubltByte(
									eventRecords[Event_Index][2],	eventRecords[Event_Index][3]);
							int endPy = Maths.getDoubltByte(
									eventRecords[Event_Index][4],
									eventRecords[Event_Index][5]);
							if (eventRecords[Event_Index][6] >= 0) {
								Resourse.Object[i]
										.setAction(eventRecords[Event_Index][6]);
							}

							int tmpV = eventRecords[Event_Index][7];
							if (tmpV <= 0) {
								Resourse.Object[i].setPx(endPx);
								Resourse.Object[i].setPy(endPy);
								if(eventRecords[Event_Index][8]==0)
									MapCam.setCameraXY(endPx - DScreen.SCREEN_WIDTH_MID, endPy - DScreen.SCREEN_HEIGHT_MID);
								Resourse.Object[i].setVisible(true);
								runScript();
								return;
							}
							// Both axes use the same speed with their own sign, so the path is
							// diagonal until one axis reaches its target. Example: an NPC at
							// (100,50) heading for (60,80) at speed 4 gets vx -4 and vy 4.
							int npcvx = tmpV;
							int npcvy = tmpV;
							if (Resourse.Object[i].getPx() - endPx > 0) {
								npcvx = -tmpV;
							}
							if (Resourse.Object[i].getPy() - endPy > 0) {
								npcvy = -tmpV;
							}
							// initFilmNpcMove stores the object's array index, not its NPC id, and
							// moveFilmNpc finishes the walk.
							initFilmNpcMove(i, endPx, endPy, npcvx, npcvy,
									eventRecords[Event_Index][8], eventRecords[Event_Index][9]);
							stopScript();
							break;
						}
					}
					break;

				// Bytes 1-2 give the mark index, and runScript then adds one, so a mark of 40
				// continues at record 41.
				case s_gotoMark:
					Event_Index = Maths.getDoubltByte(eventRecords[Event_Index][1],eventRecords[Event_Index][2]);
					runScript();
					break;
				// Bytes 1-2 and 3-4 are the target x and y, byte 5 the speed, and byte 6 the final
				// direction, where a negative value uses each hero's talk facing. Byte 7 is the
				// camera flag, where 0 moves the camera. heroTalk spreads the party around the
				// point; heroTogether sends everyone to the point itself. Speed 0 places them at
				// once and continues; otherwise heroMove resumes the script.
				case s_heroTogether:
				case s_heroTalk:
					
					int ePx = Maths.getDoubltByte(eventRecords[Event_Index][1],eventRecords[Event_Index][2]);
					int ePy = Maths.getDoubltByte(eventRecords[Event_Index][3],eventRecords[Event_Index][4]);
					initHeroMove(ePx, ePy,
							eventRecords[Event_Index][5],
							eventRecords[Event_Index][6],
							eventRecords[Event_Index][7],Script.s_heroTalk == eventRecords[Event_Index][0]);
					if (eventRecords[Event_Index][5] == 0) {
						runScript();
					} else {
						stopScript();
					}

					break;
				// Shows face animation byte 2 above the first object with NPC id byte 1; faceShow
				// resumes the script when it ends.
				case s_showFace:
					for (int i = 0; i < Resourse.object_length; i++) {
						if (Resourse.Object[i].getNpcId() == eventRecords[Event_Index][1]) {
							initFaceShow(Resourse.Object[i],eventRecords[Event_Index][2], true);
							stopScript();
							break;
						}
					}
					break;
				// Hides the first object with NPC id byte 1 and continues.
				case s_setNpcHide:
					for (int i = 0; i < Resourse.object_length; i++) {
						if (Resourse.Object[i].getNpcId() == eventRecords[Event_Index][1]) {
							Resourse.Object[i].setVisible(false);
							runScript();
							return;
						}
					}
					break;
				// Hero ids here are -2 minus byte 1, so byte 0 gives -2 and byte 1 gives -3; the
				// added hero is also refilled to full HP and MP.
				case s_addHero:
					Hero.addFollowHero((byte) (-2 - (eventRecords[Event_Index][1])));
					Hero.fullHeroHpMp((byte) (-2 - (eventRecords[Event_Index][1])));
					runScript();
					break;
				// Byte 2 = 0 passes true to both removal calls, and any other value passes false;
				// the hero id is formed as in s_addHero.
				case s_removeHero:
					Hero.removeFollowHero((byte) (-2 - (eventRecords[Event_Index][1])), 
							eventRecords[Event_Index][2] == 0);
					Hero.removePet((byte) (-2 - (eventRecords[Event_Index][1])),eventRecords[Event_Index][2] == 0);
					runScript();
					break;
				// Experience is skipped once a cap is set and Hero.getLV(0) has reached it.
				// Otherwise bytes 2-3 give the amount for hero -2 minus byte 1, and the loop stops
				// on the experience box.
				case s_addExp:
					if (Hero.getLV(0) >= LvMax&& LvMax !=-1) {
						runScript();
					} else {
						CGame.initExpBox((byte) (-2 - (eventRecords[Event_Index][1])),	Maths.getDoubltByte(eventRecords[Event_Index][2],	eventRecords[Event_Index][3]));
						CGame.continueScript = true;
						stopScript();
					}
					break;
				// Byte 1 = 1 switches to the finish-game status and back to scene mode; any other
				// value is stored in CGame.isSpecialFilm and the script continues.
				case s_specialFilm:
					if (eventRecords[Event_Index][1] == 1) {
						CGame.SetGameStatus(CGame.GS_FINISH_GAME);
						currGameMode = Data.GAMEMODE_SCENE;
						stopScript();
					} else {
						CGame.isSpecialFilm = eventRecords[Event_Index][1];
						runScript();
					}
					break;
				// A record longer than 3 bytes gives a two-byte x and y and the fog index in byte
				// 5. A shorter one places the fog at the NPC with id byte 1, with index byte 2.
				// The script continues at once; fogShow, also called from waitScript, hides the
				// fog when it ends.
				case s_showFog:
					if(eventRecords[Event_Index].length>3){
						initFogShow(Maths.getDoubltByte(eventRecords[Event_Index][1],eventRecords[Event_Index][2]),
								Maths.getDoubltByte(eventRecords[Event_Index][3],eventRecords[Event_Index][4]),
								eventRecords[Event_Index][5]);
						runScript();
					}
					else{
						for (int i = 0; i < Resourse.object_length; i++) {
							if (Resourse.Object[i].getNpcId() == eventRecords[Event_Index][1]) {
								initFogShow(Resourse.Object[i].getPx(),
										Resourse.Object[i].getPy(),
										eventRecords[Event_Index][2]);
								runScript();
								return;
							}
						}
					}
					break;
				// Byte 2 = 0 closes trigger byte 1 and any other value opens it; s_setOption,
				// s_setTmpTask and s_setGameMode_Film follow the same pattern.
				case s_setTrigger:
					if (eventRecords[Event_Index][2] == 0) {
						CGame.closeTrigger(eventRecords[Event_Index][1]);
					} else {
						CGame.openTrigger(eventRecords[Event_Index][1]);
					}
					runScript();
					break;
				// Only changes the hero when it is not already flying; s_setHeroRun below is the
				// mirror case.
				case s_setHeroFly:
					if (!CGame.isHeroFly) {
						Hero.heroFly();
					}
					runScript();
					break;
				case s_setHeroRun:
					if (CGame.isHeroFly) {
						Hero.heroForceRun();
					}
					runScript();
					break;
				case s_setOption:
					if (eventRecords[Event_Index][2] == 0) {
						CGame.closeOption(eventRecords[Event_Index][1]);
					} else {
						CGame.openOption(eventRecords[Event_Index][1]);
					}
					runScript();
					break;
				// Needs GMenu.LingQi of at least 200. Byte 1 is the option count, bytes 2-3 the
				// index of the first option line, and the other options are the dialog lines after
				// it. Both outcomes stop the loop.
				case s_switchOption:
					if(GMenu.LingQi >= 200)
					{
						String[] OptionStr = new String[eventRecords[Event_Index][1]];
						for (int i = 0; i < eventRecords[Event_Index][1]; i++) {
							OptionStr[i] = DialogStr[Maths.getDoubltByte(eventRecords[Event_Index][2],eventRecords[Event_Index][3])+ i];
						}
						CGame.initOption(OptionStr);
						stopScript();
					}
					else
					{
						Draw.initErrorMessage("玄气不足", 0x00FF00, 0);
						stopScript();
					}
					break;
				// If option byte 1 is closed, byte 2 records are skipped: from record 10 with byte
				// 2 = 3, records 11 to 13 are skipped and 14 runs next.
				case s_runOption:
					if (!CGame.isOptionOpen(eventRecords[Event_Index][1])) {
						Event_Index += eventRecords[Event_Index][2];
					}
					runScript();
					break;
				// Bytes from 1 on form a jump table indexed by the chosen option, so with
				// nowOptionSet = 1 the offset is byte 2; as with s_runOption, the offset counts
				// the records skipped.
				case s_caseOption:
					Event_Index += eventRecords[Event_Index][1+ CGame.nowOptionSet];
					runScript();
					break;
				case s_saveGame:
					CGame.mustSaveGame();
					Draw.initErrorMessage(Data.saverms,0x8EADE1);
					runScript();
					break;
				// Both tracker opcodes only advance the script.
				case s_setTracker:
					runScript();
					break;
				case s_closeTracker:
					runScript();
					break;
				// A record with arguments starts a shake of amplitude byte 1 for byte 2 steps.
				// Byte 2 = -1 makes vibCam shake without end and lets the script continue at once.
				// A one-byte record restores the saved camera x and stops the shake.
				case s_camVibX:
					if (eventRecords[Event_Index].length > 1) {
						initCamVib(eventRecords[Event_Index][1],
								eventRecords[Event_Index][2]);
						if (eventRecords[Event_Index][2] == -1)
							runScript();
						else
							stopScript();
					} else {
						MapCam.setCamX(f_camEndX,true);
						f_camVib = false;
						runScript();
					}
					break;
				case s_setTmpTask:
					if (eventRecords[Event_Index][2] == 0) {
						CGame.closeTmpTask(eventRecords[Event_Index][1]);
					} else {
						CGame.openTmpTask(eventRecords[Event_Index][1]);
					}
					runScript();
					break;
				// The run is stopped first, then the shutter opens to the next game status.
				case s_gameOver:
					stopScript();
					CGame.openShutter(CGame.GS_GAME_NEXT);
					break;
				case s_breakFightScript:
					stopScript();
					break;
				case s_playShutter:
					if (eventRecords[Event_Index][1] == 0) {
						CGame.closeShutter(gamePreState);
					} else {
						gamePreState = CGame.s_gameStatus;
						CGame.openShutter(CGame.GS_SCRIPT_2);
					}
					runScript();
					break;
				// Loads a head image named by Data.HEADPATH plus the number in byte 1 and waits
				// 1000 waitScript calls. A 5-byte record clears P_ID, sets CGame.hzIndex from byte
				// 4 and offsets the image by its own height plus 10. Other lengths take P_ID from
				// byte 2 and use a different vertical offset.
				case s_showSpirit:
					if (eventRecords[Event_Index].length == 5) {
						P_ID = -1;
						CGame.show_img = Resourse.createImage(Data.HEADPATH + eventRecords[Event_Index][1]);
						waitScriptTime = 1000;
						waitScript = true;
						CGame.Stop = false;
						CGame.ReHeight = -10 - CGame.show_img.getHeight();
						CGame.hzHeight = 0;
						CGame.hzIndex = eventRecords[Event_Index][4];
					} else {
						P_ID = eventRecords[Event_Index][2];
						CGame.show_img = Resourse.createImage(Data.HEADPATH + eventRecords[Event_Index][1]);
						waitScriptTime = 1000;
						waitScript = true;
						CGame.Stop = false;
						CGame.ReHeight = 65 - CGame.show_img.getHeight();
					}

					stopScript();
					break;
				case s_setLvMax:
					LvMax = eventRecords[Event_Index][1];
					runScript();
					break;
				// Byte 1 is the duration and byte 2 the colour count. Each colour is a two-byte
				// value from byte 3, so two colours use bytes 3-4 and 5-6. Duration -1 flashes
				// until s_closeScreenFlash and lets the script continue; any other duration stops
				// until flashScreen counts past it.
				case s_screenFlash:
					FlashColor = new int[eventRecords[Event_Index][2]];
					for (int i = 0; i < FlashColor.length; i++) {
						FlashColor[i] = Maths.getDoubltByte(eventRecords[Event_Index][(i << 1) + 3],eventRecords[Event_Index][(i << 1) + 4]);
					}
					initFlashAction(eventRecords[Event_Index][1]);
					if (eventRecords[Event_Index][1] == -1) {
						runScript();
					} else {
						stopScript();
					}
					break;
				case s_closeScreenFlash:
					flashTime = 0;
					FlashColorIndex = 0;
					FlashColor = null;
					flash = false;
					FlashAction = false;
					runScript();
					break;
				// Byte 2 is used as the hero index for the refill: current HP and MP are copied
				// from f_heroPro and experience is reset to 0.
				case s_setLv:
					Hero.setLV(eventRecords[Event_Index][1],eventRecords[Event_Index][2]);
					
					Hero.n_heroPro[eventRecords[Event_Index][2]][Hero.p_HP]=Hero.f_heroPro[eventRecords[Event_Index][2]][Hero.p_HP];
					Hero.n_heroPro[eventRecords[Event_Index][2]][Hero.p_MP]=Hero.f_heroPro[eventRecords[Event_Index][2]][Hero.p_MP];
					Hero.heroExp[eventRecords[Event_Index][2]]=0;
					runScript();
					break;
				case s_getStone:
					CGame.initBXBox(eventRecords[Event_Index][1],eventRecords[Event_Index][2],eventRecords[Event_Index][3],(byte) -9);
					CGame.continueScript = true;
					stopScript();
					break;
				case s_setEquGet:
					Hero.setEquGet(eventRecords[Event_Index][1]);
					runScript();
					break;
				// The hero index is -byte 1 - 1, so byte 0 gives -1 and byte 1 gives -2; bytes 3-4
				// form a two-byte value passed as a short. s_disInlayStone uses the same layout.
				case s_setInlayStone:
					Hero.setInlayStone(((byte)(-eventRecords[Event_Index][1] - 1)),eventRecords[Event_Index][2],
							(short)Maths.getDoubltByte(eventRecords[Event_Index][3],eventRecords[Event_Index][4]));
					runScript();
					break;
				case s_setGameMode_Film:
					if (eventRecords[Event_Index][2] == 0) {
						CGame.closeFilm(eventRecords[Event_Index][1]);
					} else {
						CGame.openFilm(eventRecords[Event_Index][1]);
					}
					runScript();
					break;
				case s_disInlayStone:
					Hero.disInlayStone(((byte)(-eventRecords[Event_Index][1] - 1)),eventRecords[Event_Index][2],
							(short)Maths.getDoubltByte(eventRecords[Event_Index][3],eventRecords[Event_Index][4]));
					runScript();
					break;
				// Plays word entry byte 1 and waits 3000 waitScript calls; CGame.hzHeight starts
				// five font heights up.
				case s_playWord:
					waitScript = true;
					waitScriptTime = 3000;
					CGame.Stop = false;
					CGame.hzHeight = -(Data.FONT_SIZE_H * 5);
					CGame.playword = true;
					CGame.wordIndex = eventRecords[Event_Index][1];
					stopScript();
					break;
				// Opens the game menu on page byte 1 and pauses the game; byte 2 = 0 continues the
				// script at once, any other value stops it.
				case s_openMenu:
					scriptGMenu = true;
					GMenu.GMenu_Type = 0;
					GMenu.initGMenu();
					GMenu.gMenu_index1 = eventRecords[Event_Index][1];
			    	CGame.InitGamePause();
					if(eventRecords[Event_Index][2] == 0){
						runScript();
					}
					else{
						stopScript();
					}
				
					break;
				case s_closeMenu:
					GMenu.freeGMenu();
					scriptGMenu = false;
					runScript();
					break;
				// Feeds the key chosen by scriptKey from byte 1 into CGame.s_keyPressed and sets
				// the script key flag; byte 2 acts as in s_openMenu.
				case s_keycode:
					scriptKeyHold = true;
					CGame.s_keyPressed = scriptKey(eventRecords[Event_Index][1]);
					if(eventRecords[Event_Index][2] == 0){
						runScript();
					}
					else{
						stopScript();
					}
					break;
				// Records every command up to the next s_closeMultiMode. Each one runs once
				// through a nested checkScript with the run flag forced on but the index not
				// advanced. If it raised runScriptUpdate, its arg block is stored in the next row.
				// A *_dis command stops the nested loop after filling arg, which returns control
				// here.
				case s_openMultiMode: {
					if (timeModeArg == null) {
						timeModeArg = new int[30][10];
						timeModeCmd = new byte[30];
					}

					int i;
					// The block must end with an s_closeMultiMode record and hold at most 30
					// commands, the number of rows allocated above.
					for (i = Event_Index + 1; eventRecords[i][0] != s_closeMultiMode; i++) {
						Event_Index = i;
						runScriptUpdate = false;
						runScript = true;
						checkScript();
						if (runScriptUpdate) {
							timeModeCmd[timeModeIndex] = eventRecords[Event_Index][0];
							// Values are copied, so the next command can reuse arg without
							// changing this row.
							for (byte b = 0; b < 10; b++) {
								timeModeArg[timeModeIndex][b] = arg[b];
							}
						}
						timeModeCmd[timeModeIndex] = eventRecords[Event_Index][0];
						timeModeIndex = timeModeIndex + 1;
					}
					
					// Set to the record before s_closeMultiMode, so runScript lands on it and the
					// next pass starts playback.
					Event_Index = i - 1;
					runScript();
					break;
				}
				// Starts playback and stops; multiUpdate resumes the script once every recorded
				// command has finished.
				case s_closeMultiMode:
					runMultiUpdate();
					stopScript();
					break;
				// arg layout: 1 NPC id, 2 argument for circleFrame_once_b, 3-4 position, 5 third
				// setPxPy argument, and 6 a first-frame flag that is cleared once the object has
				// been placed.
				case s_setNpcAction_dis:
					arg[0] = 1;
					arg[1] = eventRecords[Event_Index][1];
					arg[2] = eventRecords[Event_Index][2];
					arg[3] = Maths.getDoubltByte(eventRecords[Event_Index][3],	eventRecords[Event_Index][4]);
					arg[4] = Maths.getDoubltByte(eventRecords[Event_Index][5],	eventRecords[Event_Index][6]);
					arg[5] = eventRecords[Event_Index][7];
					arg[6] = 1;
					runScriptUpdate();
					stopScript();
					break;
				// Same layout as s_setNpcMove: 1 NPC id, 2-3 target, 4 start action, 5 speed, 6
				// camera flag, 7 action on arrival. The start action is applied now, while
				// recording.
				case s_setNpcMove_dis:
					arg[0] = 1;
					arg[1] = eventRecords[Event_Index][1];
					arg[2] = Maths.getDoubltByte(eventRecords[Event_Index][2],
							eventRecords[Event_Index][3]);
					arg[3] = Maths.getDoubltByte(eventRecords[Event_Index][4],
							eventRecords[Event_Index][5]);
					arg[4] = eventRecords[Event_Index][6];
					arg[5] = eventRecords[Event_Index][7];
					arg[6] = eventRecords[Event_Index][8];
					arg[7] = eventRecords[Event_Index][9];
					for (int i = 0; i < Resourse.object_length; i++) {
						if (Resourse.Object[i].getNpcId() == arg[1]) {
							if (arg[4] >= 0) {
								Resourse.Object[i].setAction((byte) arg[4]);
							}
							break;
						}
					}
					runScriptUpdate();
					stopScript();
					break;
				// arg[1] picks coordinates (0: x, y and index in slots 2-4) or an NPC (1: NPC id
				// and index in slots 2-3); arg[5] marks the first playback frame.
				case s_showFog_dis:
					if(eventRecords[Event_Index].length>3){
						arg[0] = 1;
						arg[1] = 0;
						arg[2] = Maths.getDoubltByte(eventRecords[Event_Index][1],	eventRecords[Event_Index][2]);
						arg[3] = Maths.getDoubltByte(eventRecords[Event_Index][3],	eventRecords[Event_Index][4]);
						arg[4] = eventRecords[Event_Index][5];
					}
					else{
						arg[0] = 1;
						arg[1] = 1;
						arg[2] = eventRecords[Event_Index][1];
						arg[3] = eventRecords[Event_Index][2];
					}
					arg[5] = 1;
					runScriptUpdate();
					stopScript();
					break;
				case s_waiting_dis:
					arg[0] = 1;
					arg[1] = eventRecords[Event_Index][1];
					runScriptUpdate();
					stopScript();
					break;
				// Sets the shared shake fields at once and saves the current camera x as the rest
				// position; these fields are not kept per row.
				case s_camVibX_dis:
					arg[0] = 1;
					arg[1] = eventRecords[Event_Index][1];
					arg[2] = eventRecords[Event_Index][2];
					f_camVibVal = arg[1];
					f_camVibTime = arg[2];
					f_camEndX = MapCam.getCamX();
					runScriptUpdate();
					stopScript();
					break;
				// Bytes 2-5 are colour table indexes. Each value below 100 counts as a colour, and
				// that many indexes are read from the front into Data.colorTemp: 3, 7, 100, 100
				// gives two colours, from entries 3 and 7. Flashing starts now; byte 1 is the
				// duration checked during playback.
				case s_flash_dis:
					arg[0] = 1;
					arg[1] = eventRecords[Event_Index][1];
					arg[2] = eventRecords[Event_Index][2];
					arg[3] = eventRecords[Event_Index][3];
					arg[4] = eventRecords[Event_Index][4];
					arg[5] = eventRecords[Event_Index][5];
					
					flashTime = arg[1];
					int tmp = 0;
					for (int a = 2; a <= 5; a++) {
						if (arg[a] < 100) {
							tmp += 1;
						}
					}
					FlashColor = new int[tmp];
					for (int a = 0; a < tmp; a++) {
						FlashColor[a] = Data.colorTemp[arg[a + 2]];
					}
					flash = true;
					
					runScriptUpdate();
					stopScript();
					break;
				case s_setNpcHide_dis:
					arg[0] = 1;
					arg[1] = eventRecords[Event_Index][1];
					runScriptUpdate();
					stopScript();
					break;
				// Byte 1 = 0 sets the flag and any other value clears it; s_HeroFly_free works the
				// same way on CGame.isHeroFly_free.
				case s_HeroFly_always:
					if(eventRecords[Event_Index][1] == 0)
					{
						HeroFly_always = true;
					}
					else
					{
						HeroFly_always = false;
					}
					runScript();
					break;
				case s_HeroFly_free:
					if(eventRecords[Event_Index][1] == 0)
					{
						CGame.isHeroFly_free = true;
					}
					else
					{
						CGame.isHeroFly_free = false;
					}
					runScript();
					break;
				// Byte 1 is the shop id, byte 2 the item count, and item bytes follow from byte 3.
				// Each stock code is shop id * 100 plus the item byte, so shop 2 with item 5 gives
				// 205; the second column starts at -1. Shop ids 0, 2, 3 and 6 also set a one-entry
				// bag view; other ids keep the previous one.
				case s_Shop_Open:
					CGame.isShop = true;
					CGame.shopMenuIndex = 0;
					Hero.ITEM_mshop_ID = eventRecords[Event_Index][1];
					Hero.ismShop = true;
					Hero.mShop = new short[eventRecords[Event_Index][2]][2];
					for(int i = 0;i < eventRecords[Event_Index][2];i++)
					{
						Hero.mShop[i][0] = (short)(Hero.ITEM_mshop_ID*100 + eventRecords[Event_Index][3+i]);
						Hero.mShop[i][1] = -1;
					}
					switch(Hero.ITEM_mshop_ID)
					{
					case 0:
						GMenu.gBag_WZ = new int[]{52};
						GMenu.gBag = new byte[]{eventRecords[Event_Index][1]};
						break;
					case 2:
						GMenu.gBag_WZ = new int[]{49};
						GMenu.gBag = new byte[]{eventRecords[Event_Index][1]};
						break;
					case 3:
						GMenu.gBag_WZ = new int[]{51};
						GMenu.gBag = new byte[]{eventRecords[Event_Index][1]};
						break;
					case 6:
						GMenu.gBag_WZ = new int[]{48};
						GMenu.gBag = new byte[]{eventRecords[Event_Index][1]};
						break;
					}
					runScript();
					break;
				case s_Shop_Close:
					Hero.ismShop = false;
					runScript();
					break;
				// Byte 2 = 1 enables equipment upgrade slot byte 1; any other value disables it.
				case s_equ_Up:
					if(eventRecords[Event_Index][2]==1)
					{
						Equ.isOpenUpdata[eventRecords[Event_Index][1]] = true;
					}
					else
					{
						Equ.isOpenUpdata[eventRecords[Event_Index][1]] = false;
					}
					runScript();
					break;
				case s_drawEffect:
					initEffect(eventRecords[Event_Index][1],eventRecords[Event_Index][2],eventRecords[Event_Index][3]);
					runScript();
					break;
				// Bytes 1-2 are the alpha value, and bytes 3-5 become a hex colour string that
				// initARGB parses. Byte 6 is the direction, byte 7 the speed and byte 8 the draw
				// mode.
				case s_argb:
					String color = Maths.getRGBByte(eventRecords[Event_Index][3], eventRecords[Event_Index][4],eventRecords[Event_Index][5]);
					int dir = eventRecords[Event_Index][6]; 																																																																							
					initARGB(Maths.getDoubltByte(eventRecords[Event_Index][1], eventRecords[Event_Index][2]), color,dir,eventRecords[Event_Index][7], eventRecords[Event_Index][8]);
					runScript();
					break;
				// Only value 0 is handled here; modes 1 and 2 are set by checkYun.
				case s_isdrawyun:
					if (eventRecords[Event_Index][1] == 0) {
						Draw.isdrawyun = 0;
					}
					runScript();
					break;
				// Byte 1 sets the mini-game flag, and object 0's position and action are saved in
				// hg_px, hg_py and hg_action. Value 0 ends the game: m_times 1 to 3 picks a LingQi
				// reward, all mini-game objects are hidden and the loop stops. m_times -1 skips
				// all that and continues. m_times is reset to 1 in both cases.
				case s_isMiniGame:
					isMiniGame = eventRecords[Event_Index][1];
					miniGameArgIndex = 0;
					hg_px = Resourse.Object[0].getPx();
					hg_py = Resourse.Object[0].getPy();
					hg_action = Resourse.Object[0].getAction();
					if(isMiniGame == 0)
					{
						switch (m_times) {
						case -1:
							runScript();
							m_times = 1;
							return;
						case 1:
							CGame.initLingQiBox(1000);
							break;
						case 2:
							CGame.initLingQiBox(600);
							break;
						case 3:
							CGame.initLingQiBox(200);
							break;
						default:
							break;
						}
						m_times = 1;
						for(int i = 0;i<Resourse.object_length;i++)
						{
							if(Resourse.Object[i].isGame)
							{
								Resourse.Object[i].setVisible(false);
							}
						}
						CGame.continueScript = true;
						stopScript();
					}
					else
					{
						runScript();
					}
					break;
				// Read by initMiniGame when the scene loads; at run time it is passed over.
				case s_initMiniGame:
					runScript();
					break;
				// The hero index is -(byte 1 + 2), so byte 0 gives -2; s_getEquOn uses the same
				// index and then refills that hero.
				case s_delEquOn:
					Equip.removeEquip(-(eventRecords[Event_Index][1] + 2), eventRecords[Event_Index][2], eventRecords[Event_Index][3]);
					runScript();
					break;
				case s_getEquOn:
					Equip.addEquip(-(eventRecords[Event_Index][1] + 2), eventRecords[Event_Index][2], eventRecords[Event_Index][3]);
					Hero.fullHeroLvUpPro(-(eventRecords[Event_Index][1] + 2));
					runScript();
					break;
				case s_delEquBag:
					Equip.delEquip(eventRecords[Event_Index][1], eventRecords[Event_Index][2], eventRecords[Event_Index][3]);
					runScript();
					break;
				case s_getEquBag:
					Equip.addEquipBag(eventRecords[Event_Index][1], eventRecords[Event_Index][2], eventRecords[Event_Index][3]);
					runScript();
					break;
				// On a successful pay check payRunScript skips the next record; otherwise the loop
				// stops.
				case s_smsPayScene:
					CGame.smsOn = true;
					if(CGame.checkPayScene(eventRecords[Event_Index][1]))
					{
						payRunScript();
					}
					else
					{
						stopScript();
					}
					break;
			}
		}
	}
	
	
	/**
	 * Maps key modes 1 to 7 to the key code stored in CGame.s_keyPressed; any other mode yields
	 * 65536.
	 */
	public static int scriptKey(byte keymode) {
			int key;
			switch (keymode) {
			case 1:
				key = 4096;
				break;
			case 2:
				key = 8192;
				break;
			case 3:
				key = 16384;
				break;
			case 4:
				key = 32768;
				break;
			case 5:
				key = CGame.GK_SOFT_LEFT;
				break;
			case 6:
				key = CGame.GK_SOFT_RIGHT;
				break;
			case 7:
				key = 128;
				break;
			default:
				key = 65536;
				break;
			}
			return key;
	}
	
	
	
	/**
	 * Reward tier read when s_isMiniGame ends a mini-game: 1 to 3 choose a LingQi amount, and -1
	 * skips the reward and lets the script continue.
	 */
	public static int m_times = 1;
	
	/**
	 * Object 0's action and position, saved when s_isMiniGame runs.
	 */
	public static byte hg_action;
	public static int 	hg_px;
	public static int	hg_py;
	
	/**
	 * Plays one frame of the recorded block. Each active row (slot 0 > 0) runs through
	 * scriptUpdate with the current record's opcode byte replaced by the stored one and arg
	 * pointed at the row; both are restored afterwards. An active s_waiting_dis row ends the pass,
	 * so rows listed after a wait only start once it has counted down. When no row is active,
	 * storage and counters are reset and the script continues.
	 */
	public static void multiUpdate() {
		if (runMultiScript) {
			
			boolean isOver = true;
			byte cmd = eventRecords[Event_Index][0];
			int[] cmdArg = arg;
			for (int i = 0; i < timeModeIndex; i++) {
				if (timeModeArg[i][0] > 0) {
					// scriptUpdate dispatches on eventRecords[Event_Index][0], hence this
					// temporary overwrite.
					eventRecords[Event_Index][0] = timeModeCmd[i];
					arg = timeModeArg[i];
					runScriptUpdate = true;

					isOver = false;
					
					if (timeModeCmd[i] == s_waiting_dis) {
						
						scriptUpdate(i);
						break;
					}
					
					scriptUpdate(i);
				}
			}
			eventRecords[Event_Index][0] = cmd;
			arg = cmdArg;
	
			if (isOver) {
				runScriptUpdate = false;
				runMultiScript = false;
				timeModeArg = null;
				timeModeCmd = null;
				timeModeIndex = 0;
				FlashActionIndex = 0;
				Resourse.FogIndex = 0;
				FlashAction = false;
				for (int i = 0; i < FlashActionID.length; i++) {
					FlashActionID[i] = 0;
				}
				runScript();
			}
		}
	}
	
	
	
	

	/**
	 * Advances one recorded command by one frame during playback. index is its row: it is used to
	 * clear the row's active flag and, for fog, to pick the sprite Ob_Fog[index].
	 */
	public static void scriptUpdate(int index) {
		if (runMultiScript) {
			switch (eventRecords[Event_Index][0]) {
			// The first frame places and shows the object and records it for FlashAction. The row
			// ends, and the object is hidden, when circleFrame_once_b(arg[2]) reports the
			// animation done.
			case s_setNpcAction_dis:
				for (int i = 0; i < Resourse.object_length; i++) {
					if (Resourse.Object[i].getNpcId() ==  arg[1]) {
						if (arg[6] == 1) {
							FlashActionID[FlashActionIndex] = i;
							Resourse.Object[i].setPxPy( arg[3],  arg[4], (byte)arg[5]);
							Resourse.Object[i].setVisible(true);
							arg[6] = 0;
							FlashActionIndex += 1;
							FlashAction = true;
						}
						if (Resourse.Object[i].circleFrame_once_b(arg[2])) {
							Resourse.Object[i].setVisible(false);
							arg[0] = 0;
							timeModeArg[index][0] = arg[0];
						}
						break;
					}
				}
				break;
			// Moves by arg[5] per axis each frame and snaps once within one step, so a target 20
			// away at speed 8 is reached by 8, 8, then a snap over the last 4. On arrival, every
			// object with the row's NPC id gets the action from slot 7.
			case s_setNpcMove_dis:
				for (int i = 0; i < Resourse.object_length; i++) {
					if (Resourse.Object[i].getNpcId() == arg[1]) {
						int endPx = arg[2];
						int endPy = arg[3];
						if (arg[4] >= 0) {
							Resourse.Object[i].setActionDis((byte)arg[4]);
						}

						int tmpV = arg[5];
						if (tmpV <= 0) {
							Resourse.Object[i].setPx(endPx);
							Resourse.Object[i].setPy(endPy);
							if (arg[6] == 0)
								MapCam.setCameraXY(endPx - DScreen.SCREEN_WIDTH_MID, endPy - DScreen.SCREEN_HEIGHT_MID);
							Resourse.Object[i].setVisible(true);
							arg[0] = 0;
							timeModeArg[index][0] = arg[0];
							break;
						}
						int npcvx = tmpV;
						int npcvy = tmpV;
						if (Resourse.Object[i].getPx() - endPx > 0) {
							npcvx = -tmpV;
						}
						if (Resourse.Object[i].getPy() - endPy > 0) {
							npcvy = -tmpV;
						}
						if (Math.abs(Resourse.Object[i].getPx() - endPx) <= Math
								.abs(npcvx)) {
							Resourse.Object[i].setPx(endPx);
						} else {
							Resourse.Object[i].setVx(npcvx);
						}

						if (Math.abs(Resourse.Object[i].getPy() - endPy) <= Math
								.abs(npcvy)) {
							Resourse.Object[i].setPy(endPy);
						} else {
							Resourse.Object[i].setVy(npcvy);
						}
						if (arg[6] == 0)
							MapCam.setCameraXY(Resourse.Object[i].getPx() - DScreen.SCREEN_WIDTH_MID,
									Resourse.Object[i].getPy() - DScreen.SCREEN_HEIGHT_MID);
						if (Resourse.Object[i].getPx() == endPx
								&& Resourse.Object[i].getPy() == endPy) {
							arg[0] = 0;
							timeModeArg[index][0] = arg[0];
							for (int j = 0; j < Resourse.object_length; j++) {
								if (Resourse.Object[j].getNpcId() == 
										timeModeArg[index][1]) {
									Resourse.Object[j]
											.setAction((byte)timeModeArg[index][7]);
								}
							}
						}
						break;
					}
				}
				break;
			// Coordinate mode also bumps Resourse.FogIndex. Either mode shows the row's fog sprite
			// on the first frame and ends the row after the sprite's animation has played once.
			case s_showFog_dis:
				if (arg[1] != 0) {
					for (int i = 0; i < Resourse.object_length; i++) {
						if (Resourse.Object[i].getNpcId() ==  arg[2]) {
							if ( arg[5] == 1) {
								Resourse.Ob_Fog[index].setPxPy(Resourse.Object[i].getPx(),
										Resourse.Object[i].getPy(), (byte)arg[3]);
								Resourse.Ob_Fog[index].setVisible(true);
								arg[5] = 0;
							}
							break;
						}
					}
				} else {
					if ( arg[5] == 1) {
						Resourse.FogIndex++;
						Resourse.Ob_Fog[index].setPxPy( arg[2],  arg[3], (byte)arg[4]);
						Resourse.Ob_Fog[index].setVisible(true);
						 arg[5] = 0;
					}
				}
				if (Resourse.Ob_Fog[index].circleFrame_once_b(1)) {
					Resourse.Ob_Fog[index].setVisible(false);
					arg[0] = 0;
					timeModeArg[index][0] = arg[0];
				}
				break;
			// Counts arg[1] down once per frame: 30 ends the row on the 30th frame, and while it
			// runs multiUpdate skips the rows after it.
			case s_waiting_dis:
				arg[1]--;
				if (arg[1] <= 0) {
					arg[0] = 0;
					timeModeArg[index][0] = arg[0];
				}
				break;
			// Moves camera x between rest + amplitude and rest on odd and even counts: amplitude 4
			// with time 3 gives +4, 0, +4, 0, then the rest position is restored.
			case s_camVibX_dis:
				MapCam.setCamX((f_camEndX + f_camVibVal
						* (f_camVibTime % 2)),false);
				f_camVibTime--;
				if (f_camVibTime < 0) {
					MapCam.setCamX(f_camEndX,true);
					arg[0] = 0;
					timeModeArg[index][0] = arg[0];
				}
				break;
			// Ends only for a finite duration, once flashScreen's counter passes flashTime; with
			// -1 the row stays active.
			case s_flash_dis:
				if (flashTime != -1) {
					if (FlashColorIndex > flashTime) {
						FlashColor = null;
						flash = false;
						FlashAction = false;
						FlashColorIndex = 0;
						arg[0] = 0;
						timeModeArg[index][0] = arg[0];
					}
				}
				break;
			// Hides the NPC and finishes in a single frame, whether or not the NPC was found.
			case s_setNpcHide_dis:
				for (int i = 0; i < Resourse.object_length; i++) {
					if (Resourse.Object[i].getNpcId() == arg[1]) {
						Resourse.Object[i].setVisible(false);
						break;
					}
				}
				arg[0] = 0;
				timeModeArg[index][0] = arg[0];
				break;
			}
		}
	}

	/**
	 * Scans forward from the record after Event_Index for the next s_setGameMode. A scene record
	 * parks the index there and returns to scene status. A film record whose pairs hold and whose
	 * film is open starts it and runs the records after it. A film record that fails continues the
	 * search past itself by recursion. With no mode record left, Event_Index becomes -1, so the
	 * next runScript starts at record 0.
	 */
	public static void checkGameMode(boolean PlayVideo) {
		for (int i = Event_Index + 1; i < Event_Length; i++) {
			if (eventRecords[i][0] == s_setGameMode) {
				currGameMode = eventRecords[i][1];
				switch (currGameMode) {
				case Data.GAMEMODE_SCENE:
					Event_Index = i;
					Hero.showHeroChangeSceneXY(PlayVideo);
					CGame.SetGameStatus(CGame.GS_SCRIPT_1);
					stopScript();
					return;
				case Data.GAMEMODE_FILM:
					byte taskLength;
					taskLength = eventRecords[i][3];
					byte[][] temptaskInfo = new byte[taskLength][2];
					for (int t = 0; t < taskLength; t++) {
						temptaskInfo[t][0] = eventRecords[i][4 + (t << 1)];
						temptaskInfo[t][1] = eventRecords[i][5 + (t << 1)];
					}
					if (allTasksInState(temptaskInfo) && CGame.isFilmOpen(eventRecords[i][2])) {

						if (CGame.isHeroFly) {
							Hero.heroForceRun();
						}
						// Unlike checkScript, the camera only moves when the record has at least
						// one pair.
						if(taskLength!=0)
							MapCam.setCameraXY(Maths.getDoubltByte(eventRecords[i][4 + (taskLength << 1)],	eventRecords[i][5 + (taskLength << 1)])-DScreen.SCREEN_WIDTH_MID,
									Maths.getDoubltByte(eventRecords[i][6 + (taskLength << 1)],	eventRecords[i][7 + (taskLength << 1)])-DScreen.SCREEN_HEIGHT_MID);
						CGame.SetGameStatus(CGame.GS_GAME_FILM_LOOP);
						CGame.closeShutter(CGame.GS_GAME_FILM_LOOP);
						Event_Index = i;
						runScript();
					} else {
						Event_Index = i;
						checkGameMode(PlayVideo);
					}
					return;
				}
			}
		}
		Event_Index = -1;

	}

	/**
	 * Drops the current world's records and dialog lines; the name tables stay loaded.
	 */
	public static void freeScript() {
		Event_Index = -1;
		Dialog_Length = 0;
		DialogStr = null;
		Event_Length = 0;
		eventRecords = null;
	}

	/**
	 * Name tables are read only on the first call. The world's event file then loads, and the
	 * load-time scans for NPCs, effects and mini-game data run on the new table, so they must come
	 * after loadEvent.
	 */
	public static void loadScript() {
		if (NpcName == null) {
			loadData();
		}
		loadEvent("e" + CGame.nowWorldIndex);
		initNpc();
		initEffect();
		initMiniGame();
	}

	/**
	 * Starts the effects the scene needs at load: s_drawEffect records with mode 2 (also setting
	 * the weather flag) or 3, and s_argb records with mode 2 (also setting the ARGB flag) or 3.
	 * Other modes are only applied when the record runs.
	 */
	private static void initEffect() {
		for (int i = 0; i < Event_Length; i++) {
			if(eventRecords[i][0] == s_drawEffect) {
				if(eventRecords[i][3]==2)
				{
					initEffect(eventRecords[i][1], eventRecords[i][2], eventRecords[i][3]);
					Draw.senceWeath = true;
				}
				if (eventRecords[i][3] == 3) {
					initEffect(eventRecords[i][1], eventRecords[i][2], eventRecords[i][3]);
				}
			} else if(eventRecords[i][0] == s_argb)
			{
				if(eventRecords[i][8]==2)
				{
					
					String color = Maths.getRGBByte(eventRecords[i][3], eventRecords[i][4],eventRecords[i][5]);
					int dir = eventRecords[i][6]; 																																																																							
					initARGB(Maths.getDoubltByte(eventRecords[i][1], eventRecords[i][2]), color,dir,eventRecords[i][7], eventRecords[i][8]);
					Draw.senceARGB = true;
				}	
				if (eventRecords[i][8] == 3) {
					String color = Maths.getRGBByte(eventRecords[i][3], eventRecords[i][4],eventRecords[i][5]);
					int dir = eventRecords[i][6]; 																																																																							
					initARGB(Maths.getDoubltByte(eventRecords[i][1], eventRecords[i][2]), color,dir,eventRecords[i][7], eventRecords[i][8]);
				}
			}
		}
		
		
	}

	/**
	 * Collects s_initMiniGame records in order. Layout: byte 1 NPC id, bytes 2-3 start x, 4-5
	 * start y, byte 6 direction, bytes 7-8 range, byte 9 speed. Each matching object is turned to
	 * its direction, and when the mini-game flag is 1, every mini-game object is shown.
	 */
	private static void initMiniGame() {
		miniGameArgIndex = 0;
		for (int i = 0; i < Event_Length; i++) {
			if (eventRecords[i][0] == s_initMiniGame) {
				miniGameArg[miniGameArgIndex][0] = eventRecords[i][1];
				miniGameArg[miniGameArgIndex][1] = Maths.getDoubltByte(eventRecords[i][2],eventRecords[i][3]);
				miniGameArg[miniGameArgIndex][2] = Maths.getDoubltByte(eventRecords[i][4],eventRecords[i][5]);
				miniGameArg[miniGameArgIndex][3] = eventRecords[i][6];
				miniGameArg[miniGameArgIndex][4] = Maths.getDoubltByte(eventRecords[i][7],eventRecords[i][8]);
				miniGameArg[miniGameArgIndex][5] = eventRecords[i][9];
				
				for (int j = 0; j < Resourse.object_length; j++) {
					if (Resourse.Object[j].getNpcId() == miniGameArg[miniGameArgIndex][0]) {
						Resourse.Object[j].setDir((byte)miniGameArg[miniGameArgIndex][3]);
					}
				}
				miniGameArgIndex++;
			}
		}
		for (int i = 0; i < Resourse.object_length; i++) {
			if (Resourse.Object[i].isGame&&isMiniGame == 1) {
				Resourse.Object[i].setVisible(true);
			}
		}
	}

	/**
	 * Applies NPC setup records whose pairs all hold. Both kinds keep a pair count in byte 1 and
	 * pairs from byte 2, then the NPC id. s_initNpc hides the NPC, while s_initNpcTmpTask shows it
	 * and places it. With one pair, the id is byte 4, x bytes 5-6, y 7-8 and the last argument
	 * byte 9.
	 */
	private static void initNpc() {
		Draw.trackX = -1;
		Draw.trackY = -1;
		for (int i = 0; i < Event_Length; i++) {
			if (eventRecords[i][0] == s_initNpc) {
				byte taskLength = eventRecords[i][1];
				byte[][] temptaskInfo = new byte[taskLength][2];
				for (int t = 0; t < taskLength; t++) {
					temptaskInfo[t][0] = eventRecords[i][2 + (t << 1)];
					temptaskInfo[t][1] = eventRecords[i][3 + (t << 1)];
				}
				if (allTasksInState(temptaskInfo)) {
					getinitNpc(i, taskLength << 1, eventRecords[i][0]);
				}
			} else if (eventRecords[i][0] == s_initNpcTmpTask) {
				byte taskLength = eventRecords[i][1];
				byte[][] temptaskInfo = new byte[taskLength][2];
				for (int t = 0; t < taskLength; t++) {
					temptaskInfo[t][0] = eventRecords[i][2 + (t << 1)];
					temptaskInfo[t][1] = eventRecords[i][3 + (t << 1)];
				}
				if (allTasksInState(temptaskInfo)) {
					getinitNpc(i, taskLength << 1, eventRecords[i][0]);
				}
			}
		}
	}

	/**
	 * len is twice the pair count; every object with the NPC id is changed, not only the first
	 * one.
	 */
	private static void getinitNpc(int i, int len, int type) {
		for (int j = 0; j < Resourse.object_length; j++) {
			if (Resourse.Object[j].getNpcId() == eventRecords[i][len + 2]) {


				if (type == s_initNpcTmpTask) {
					Resourse.Object[j].setVisible(true);
					Resourse.Object[j]
							.setPxPy(Maths.getDoubltByte(
									eventRecords[i][len + 3],
									eventRecords[i][len + 4]), Maths
									.getDoubltByte(eventRecords[i][len + 5],
											eventRecords[i][len + 6]),
									eventRecords[i][len + 7]);
				} else {
					Resourse.Object[j].setVisible(false);
				}

			}
		}
	}

	/**
	 * Puts the face sprite 10 pixels left of and 65 above the sprite's position and shows it;
	 * isRunScript decides whether faceShow resumes the script when it ends.
	 */
	public static void initFaceShow(MySprite s, byte entry, boolean isRunScript) {
		Resourse.Ob_Face.setPxPy(s.getPx() - 10, s.getPy() - 65, entry);
		Resourse.Ob_Face.setVisible(true);
		isFaceShow = true;
		Script.isRunScript = isRunScript;
	}

	private static boolean isFaceShow = false;
	private static boolean isFogShow = false;
	private static boolean isRunScript = false;

	/**
	 * Returns true while a script-driven face is still showing. It ends when the animation has
	 * played once or the sprite leaves the camera, and then the script resumes. A face shown with
	 * isRunScript false makes this return false and is not hidden here; breakFace hides it.
	 */
	public static boolean faceShow() {
		if (isFaceShow && isRunScript) {
			if (Resourse.Ob_Face.circleFrame_once_b(1)
					|| !Resourse.Ob_Face.CheckInCamera()) {
				Resourse.Ob_Face.setVisible(false);
				runScript();
				
				isFaceShow = false;
				isRunScript = false;
			}
		}
		return isRunScript;
	}

	public static void breakFace() {
		if (isFaceShow) {
			Resourse.Ob_Face.setVisible(false);
			isFaceShow = false;
			isRunScript = false;
		}
	}

	/**
	 * Uses the fog slot at Resourse.FogIndex, which fogShow also checks.
	 */
	public static void initFogShow(int px, int py, byte index) {
		Resourse.Ob_Fog[Resourse.FogIndex].setPxPy(px, py, index);
		Resourse.Ob_Fog[Resourse.FogIndex].setVisible(true);
		isFogShow = true;
	}

	/**
	 * Hides the fog once its animation has played once or it leaves the camera; returns true while
	 * it is still showing.
	 */
	public static boolean fogShow() {
		if (isFogShow
				&& (Resourse.Ob_Fog[Resourse.FogIndex].circleFrame_once_b(1) || !Resourse.Ob_Fog[Resourse.FogIndex]
						.CheckInCamera())) {
			Resourse.Ob_Fog[Resourse.FogIndex].setVisible(false);
			isFogShow = false;
		}
		return isFogShow;
	}

	/**
	 * Array index into Resourse.Object shared by the NPC move and NPC action waits; -100 until one
	 * is set.
	 */
	private static int filmNpcId = -100;
	private static int filmNpcVx = 0;
	private static int filmNpcVy = 0;
	private static int filmNpcEndX = 0;
	private static int filmNpcEndY = 0;
	private static byte filmCameraFollow = 0;
	private static byte filmNpcEndDir = 0;
	private static boolean filmNpcMove = false;
	private static boolean filmNpcAction = false;
	private static boolean isheroMove = false;
	/**
	 * Finish flags and speeds per party position, indexed by position in Hero.f_Id up to
	 * Hero.f_Len.
	 */
	private static boolean[] isheroMoveFinish = new boolean[7];
	private static int[] heroVx = new int[7];
	private static int[] heroVy = new int[7];
	private static byte heroDir = -1;
	/**
	 * Offset table in use, indexed by hero id: each row is the (dx, dy) from the target point.
	 */
	private static byte[][] heroMoveDxDy;
	/**
	 * Talk formation; only hero ids 0 to 3 have rows, and heroTalkDir gives each the facing used
	 * when no final direction is set.
	 */
	private static final byte[][] heroTalkDxDy = {
			{ 0, -14 },
			{ -23, 0 },
			{ 23, 0 },
			{ 0, 14 } };
	private static final byte[][] heroTogetherDxDy = {
			{ 0, 0 },
			{ 0, 0 },
			{ 0, 0 },
			{ 0, 0 } };
	private static final byte[] heroTalkDir = { 1, 3, 2, 0 };

	/**
	 * Only stores the move; moveFilmNpc performs it one frame at a time.
	 */
	private static void initFilmNpcMove(int npcID, int endx, int endy, int vx,
			int vy, byte cameraFollow, byte endDir) {
		filmNpcId = npcID;
		filmNpcVx = vx;
		filmNpcVy = vy;
		filmNpcEndX = endx;
		filmNpcEndY = endy;
		filmCameraFollow = cameraFollow;
		filmNpcMove = true;
		filmNpcEndDir = endDir;
	}

	/**
	 * Steps the film NPC one frame, snapping each axis once it is within one step of the target,
	 * and makes the camera follow when the flag is 0. On arrival the script resumes and the NPC
	 * takes the arrival action. Returns true while moving.
	 */
	public static boolean moveFilmNpc() {
		if (filmNpcMove) {
			if (Math.abs(Resourse.Object[filmNpcId].getPx() - filmNpcEndX) <= Math
					.abs(filmNpcVx)) {
				Resourse.Object[filmNpcId].setPx(filmNpcEndX);
			} else {
				Resourse.Object[filmNpcId].setVx(filmNpcVx);
			}

			if (Math.abs(Resourse.Object[filmNpcId].getPy() - filmNpcEndY) <= Math
					.abs(filmNpcVy)) {
				Resourse.Object[filmNpcId].setPy(filmNpcEndY);
			} else {
				Resourse.Object[filmNpcId].setVy(filmNpcVy);
			}
			if (filmCameraFollow == 0)
				MapCam.setCameraXY(Resourse.Object[filmNpcId].getPx() - DScreen.SCREEN_WIDTH_MID,
						Resourse.Object[filmNpcId].getPy() - DScreen.SCREEN_HEIGHT_MID);
			if (Resourse.Object[filmNpcId].getPx() == filmNpcEndX
					&& Resourse.Object[filmNpcId].getPy() == filmNpcEndY) {
				runScript();
				filmNpcMove = false;
				Resourse.Object[filmNpcId].setAction(filmNpcEndDir);
			}
		}
		return filmNpcMove;
	}
	/**
	 * Resumes the script once the object in FlashActionID slot 0 has played its animation once;
	 * returns true while waiting.
	 */
	public static boolean FlashAction() {
		if (FlashAction) {
			if (Resourse.Object[FlashActionID[0]].circleFrame_once_b(1)) {
				runScript();
				FlashAction = false;
			}
		}
		return FlashAction;
	}
	private static void initFilmNpcAction(int npcID) {
		filmNpcId = npcID;
		filmNpcAction = true;
	}

	/**
	 * Resumes the script once the film NPC's animation has played once; returns true while
	 * waiting.
	 */
	public static boolean actionFilmNpc() {
		if (filmNpcAction) {
			if (Resourse.Object[filmNpcId].circleFrame_once_b(1)) {
				runScript();
				filmNpcAction = false;
			}
		}
		return filmNpcAction;
	}

	/**
	 * Sets up the move for heroMove. A flying hero moves object 0 alone with no formation; walking
	 * moves each party member to the target plus its offset. Each axis gets speed v signed toward
	 * the target, and for walkers the longer axis picks the run animation, so dx 5, dy -30 chooses
	 * HERO_UP_RUN. With v 0 everyone is placed at once and isheroMove stays false. The camera
	 * glide started here never resumes the script; heroMove does.
	 */
	private static void initHeroMove(int endx, int endy, int v, byte endDir,
			byte minCamera, boolean isTalk) {
		filmNpcEndX = endx;
		filmNpcEndY = endy;
		heroDir = endDir;
		if (CGame.isHeroFly) {
			heroMoveDxDy = heroTogetherDxDy;
			if (v == 0) {
				Resourse.Object[0].setPx(filmNpcEndX);
				Resourse.Object[0].setPy(filmNpcEndY);
				Resourse.Object[0].setVisible(true);
				if (minCamera == 0)
					MapCam.setCameraXY(endx - DScreen.SCREEN_WIDTH_MID, endy - DScreen.SCREEN_HEIGHT_MID);
				return;
			} else {
				if (minCamera == 0)
					setFilmCamChange(endx, endy, v, false);
				isheroMoveFinish[0] = false;
				int dx = endx - Resourse.Object[0].getPx();
				int dy = endy - Resourse.Object[0].getPy();
				if (Math.abs(dx) < Math.abs(dy)) {
					if (endx < Resourse.Object[0].getPx()) {
						heroVx[0] = -v;
					} else {
						heroVx[0] = v;
					}
					if (endy < Resourse.Object[0].getPy()) {
						heroVy[0] = -v;
					} else {
						heroVy[0] = v;
					}
				} else {
					if (endy < Resourse.Object[0].getPy()) {
						heroVy[0] = -v;
					} else {
						heroVy[0] = v;
					}
					if (endx < Resourse.Object[0].getPx()) {
						heroVx[0] = -v;
					} else {
						heroVx[0] = v;
					}
				}
			}

		} else {
			if (isTalk) {
				heroMoveDxDy = heroTalkDxDy;
			} else {
				heroMoveDxDy = heroTogetherDxDy;
			}
			if (v == 0) {
				for (int i = 0; i <= Hero.f_Len; i++) {
					Resourse.Object[Hero.f_Id[i]]
							.setPx(filmNpcEndX + heroMoveDxDy[Hero.f_Id[i]][0]);
					Resourse.Object[Hero.f_Id[i]]
							.setPy(filmNpcEndY + heroMoveDxDy[Hero.f_Id[i]][1]);
					Resourse.Object[Hero.f_Id[i]].setVisible(true);

					if (heroDir > -1) {
						Resourse.Object[Hero.f_Id[i]].setAction(heroDir);
					} else {
						Resourse.Object[Hero.f_Id[i]]
								.setAction(heroTalkDir[Hero.f_Id[i]]);
					}
				}
				if (minCamera == 0)
					MapCam.setCameraXY(endx - DScreen.SCREEN_WIDTH_MID, endy - DScreen.SCREEN_HEIGHT_MID);
				return;

			} else {
				if (minCamera == 0)
					setFilmCamChange(endx, endy, v, false);
				for (int i = 0; i <= Hero.f_Len; i++) {
					isheroMoveFinish[i] = false;
					int dx = heroMoveDxDy[Hero.f_Id[i]][0] + endx
							- Resourse.Object[Hero.f_Id[i]].getPx();
					int dy = heroMoveDxDy[Hero.f_Id[i]][1] + endy
							- Resourse.Object[Hero.f_Id[i]].getPy();
					if (Math.abs(dx) < Math.abs(dy)) {
						if (heroMoveDxDy[Hero.f_Id[i]][0] + endx < Resourse.Object[Hero.f_Id[i]]
								.getPx()) {
							heroVx[i] = -v;
						} else {
							heroVx[i] = v;
						}
						if (heroMoveDxDy[Hero.f_Id[i]][1] + endy < Resourse.Object[Hero.f_Id[i]]
								.getPy()) {
							Resourse.Object[Hero.f_Id[i]].setAction(Data.HERO_UP_RUN);
							heroVy[i] = -v;
						} else {

							Resourse.Object[Hero.f_Id[i]].setAction(Data.HERO_DOWN_RUN);
							heroVy[i] = v;

						}

					} else {
						if (heroMoveDxDy[Hero.f_Id[i]][1] + endy < Resourse.Object[Hero.f_Id[i]]
								.getPy()) {

							heroVy[i] = -v;
						} else {

							heroVy[i] = v;
						}
						if (heroMoveDxDy[Hero.f_Id[i]][0] + endx < Resourse.Object[Hero.f_Id[i]]
								.getPx()) {
							Resourse.Object[Hero.f_Id[i]].setAction(Data.HERO_LEFT_RUN);
							heroVx[i] = -v;
						} else {

							Resourse.Object[Hero.f_Id[i]].setAction(Data.HERO_RIGHT_RUN);
							heroVx[i] = v;
						}

					}
				}
			}
		}
		isheroMove = true;
	}

	/**
	 * Steps every unfinished party member one frame. On arrival each faces heroDir, or its talk
	 * facing when heroDir is negative, and the script resumes once all have arrived. The flying
	 * branch does the same for object 0 alone. Returns true while moving.
	 */
	public static boolean heroMove() {
		if (isheroMove) {
			if (!CGame.isHeroFly) {

				for (int i = 0; i <= Hero.f_Len; i++) {
					if (!isheroMoveFinish[i]) {
						if (Math.abs(Resourse.Object[Hero.f_Id[i]].getPx()
								- (filmNpcEndX + heroMoveDxDy[Hero.f_Id[i]][0])) <= Math
								.abs(heroVx[i])) {
							Resourse.Object[Hero.f_Id[i]]
									.setPx(filmNpcEndX + heroMoveDxDy[Hero.f_Id[i]][0]);
						} else {
							Resourse.Object[Hero.f_Id[i]].setVx(heroVx[i]);
						}
						if (Math.abs(Resourse.Object[Hero.f_Id[i]].getPy()
								- (filmNpcEndY + heroMoveDxDy[Hero.f_Id[i]][1])) <= Math
								.abs(heroVy[i])) {
							Resourse.Object[Hero.f_Id[i]]
									.setPy(filmNpcEndY + heroMoveDxDy[Hero.f_Id[i]][1]);
						} else {
							Resourse.Object[Hero.f_Id[i]].setVy(heroVy[i]);
						}

						if (Resourse.Object[Hero.f_Id[i]].getPx() == filmNpcEndX
								+ heroMoveDxDy[Hero.f_Id[i]][0]
								&& Resourse.Object[Hero.f_Id[i]].getPy() == filmNpcEndY
										+ heroMoveDxDy[Hero.f_Id[i]][1]) {
							isheroMoveFinish[i] = true;
							if (heroDir > -1) {
								Resourse.Object[Hero.f_Id[i]].setAction(heroDir);
							} else {
								Resourse.Object[Hero.f_Id[i]]
										.setAction(heroTalkDir[Hero.f_Id[i]]);
							}
						}

					}
				}
				if (checkHeroFinish()) {
					runScript();
					isheroMove = false;
				}

			} else

			{
				if (!isheroMoveFinish[0]) {
					if (Math.abs(Resourse.Object[0].getPx() - filmNpcEndX) <= Math
							.abs(heroVx[0])) {
						Resourse.Object[0].setPx(filmNpcEndX);
					} else {
						Resourse.Object[0].setVx(heroVx[0]);
					}
					if (Math.abs(Resourse.Object[0].getPy() - filmNpcEndY) <= Math
							.abs(heroVy[0])) {
						Resourse.Object[0].setPy(filmNpcEndY);
					} else {
						Resourse.Object[0].setVy(heroVy[0]);
					}
					if (Resourse.Object[0].getPx() == filmNpcEndX
							&& Resourse.Object[0].getPy() == filmNpcEndY) {
						isheroMoveFinish[0] = true;
						runScript();
						isheroMove = false;
					}
				}
			}
		}
		return isheroMove;
	}

	private static boolean checkHeroFinish() {

		for (int i = 0; i <= Hero.f_Len; i++) {
			if (!isheroMoveFinish[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Camera glide target and per-frame step. f_camEndX also holds the rest x for shakes, so a
	 * glide and a shake share it.
	 */
	private static int f_camVX = 0;
	private static int f_camVY = 0;
	private static int f_camEndX = 0;
	private static int f_camEndY = 0;
	private static boolean f_camMove = false;
	private static boolean f_camRunScript = false;
	private static int f_camVibTime = 0;
	private static int f_camVibVal = 0;
	private static boolean f_camVib = false;
	/**
	 * Frame countdown for waitScript(); -1 when unused.
	 */
	public static boolean waitScript = false;
	public static int waitScriptTime = -1;
	/**
	 * The target is the point minus half the screen, clamped by the film camera limits; each axis
	 * gets speed v signed toward it. runScript chooses whether updateFilmCam resumes the script on
	 * arrival.
	 */
	private static void setFilmCamChange(int endx, int endy, int v,
			boolean runScript) {
		int f_camStartX = endx - DScreen.SCREEN_WIDTH_MID;
		f_camStartX = MapCam.filmValidateCameraX(f_camStartX);
		int f_camStartY = endy - DScreen.SCREEN_HEIGHT_MID;
		f_camStartY = MapCam.filmValidateCameraY(f_camStartY);
		f_camEndX = f_camStartX;
		f_camEndY = f_camStartY;
		f_camVX = v;
		if (f_camEndX - MapCam.getCamX() < 0)
			f_camVX = -v;
		f_camVY = v;
		if (f_camEndY - MapCam.getCamY() < 0)
			f_camVY = -v;
		f_camRunScript = runScript;
		f_camMove = true;
	}

	/**
	 * Steps each camera axis and snaps within one step: from x 100 to 130 at speed 8 it visits
	 * 108, 116, 124, then 130. Returns true while gliding.
	 */
	public static boolean updateFilmCam() {
		if (f_camMove) {
			if (Math.abs(MapCam.getCamX() - f_camEndX) <= Math.abs(f_camVX)) {
				MapCam.setCamX(f_camEndX,true);
			} else {
				MapCam.setCamX((MapCam.getCamX() + f_camVX),true);
			}

			if (Math.abs(MapCam.getCamY() - f_camEndY) <= Math.abs(f_camVY)) {
				MapCam.setCamY(f_camEndY);
			} else {
				MapCam.setCamY(MapCam.getCamY() + f_camVY);
			}

			if (MapCam.getCamX() == f_camEndX && MapCam.getCamY() == f_camEndY) {
				if (f_camRunScript) {
					runScript();

				}
				f_camMove = false;
			}

		}

		return f_camMove;
	}

	/**
	 * Saves the current camera x as the rest position the shake returns to.
	 */
	private static void initCamVib(int vibVal, int time) {
		f_camVib = true;
		f_camVibVal = vibVal;
		f_camVibTime = time;
		f_camEndX = MapCam.getCamX();
	}

	/**
	 * A positive count counts down, offsetting the camera on odd counts, then restores the rest x
	 * and resumes the script below zero. A negative count shakes without end: -1, -2, -3 give
	 * +amplitude, 0, +amplitude. The counter wraps from -10000 to -1 until a one-byte s_camVibX
	 * clears f_camVib.
	 */
	public static boolean vibCam() {
		if(f_camVib)
		{
			if (f_camVibTime < 0) {
				MapCam.setCamX(f_camEndX + f_camVibVal * (-f_camVibTime % 2),false);
				f_camVibTime--;
				if (f_camVibTime == -10000)
					f_camVibTime = -1;
			} else {
				MapCam.setCamX(f_camEndX + f_camVibVal * (f_camVibTime % 2),false);
				f_camVibTime--;
				if (f_camVibTime < 0) {
					MapCam.setCamX(f_camEndX,true);
					runScript();
					f_camVib = false;
				}
			}
		}
		
		return f_camVib;
	}
	/**
	 * flashTime is the frame limit, or -1 for none; FlashColorIndex counts the frames flashed and
	 * FlashColor holds the colours.
	 */
	public static boolean flash = false;
	public static int flashTime = 0;
	public static int[] FlashColor = new int[1];
	public static int FlashColorIndex = 0;
	private static void initFlashAction(int time) {
		flashTime = time;
		flash = true;
	}

	/**
	 * The counter only advances while the shutter is not being painted. With flashTime 10 the
	 * flash ends on the 11th counted frame and the script resumes. During multi playback it does
	 * not end here; scriptUpdate ends it instead.
	 */
	public static boolean flashScreen() {
		if (flash) {
			if (!CGame.isPaintShutter) {
				FlashColorIndex++;
			}
			if (flashTime != -1) {
				if (FlashColorIndex > flashTime&&!Script.runMultiScript) {
					FlashColor = null;
					flash = false;
					FlashAction = false;
					FlashColorIndex = 0;
					runScript();
				}
			}
		}
		return flash;
	}




	/**
	 * Counts waitScriptTime down once per call and updates the fog, so fog started by the script
	 * can finish during the wait. Below zero, freeScriptWaiting clears the display state and the
	 * script resumes.
	 */
	public static boolean waitScript() {
		if(waitScript)
		{
			fogShow();
			waitScriptTime--;
			if (waitScriptTime < 0) {
				freeScriptWaiting();
				runScript();
			}
		}
		
		return waitScript;
	}

	
	/**
	 * Clears the wait, camera, hero, NPC, face and fog flags, so no per-frame method resumes the
	 * script afterwards; flash and multi-block state are left as they are.
	 */
	public static void resetGameBoolean() {
		waitScript = false;

		f_camVib = false;
		f_camMove = false;
		f_camRunScript = false;
		isheroMove = false;
		filmNpcMove = false;
		filmNpcAction = false;
		isFaceShow = false;
		isFogShow = false;
		isRunScript = false;
	}


	/**
	 * Reads n.hy as three lists, each an unsigned byte count and then that many UTF strings, for
	 * NPC, task and world names, so each list holds at most 255 entries. An IOException is caught
	 * and ignored, leaving whatever was read so far.
	 */
	private static void loadData() {
		try {
			DataInputStream NameDis = new DataInputStream(Util.getInputStream(Data.SCRIPTPATH + "n.hy"));
			int nameNum = NameDis.readUnsignedByte();
			Script.NpcName = new String[nameNum];
			for (int k = 0; k < nameNum; k++) {
				Script.NpcName[k] =  NameDis.readUTF();
			}
			nameNum = NameDis.readUnsignedByte();
			Script.TaskLen = 	nameNum;
			Script.TaskName = new String[nameNum];			
			for (int k = 0; k < nameNum; k++) {
				Script.TaskName[k] =  NameDis.readUTF();
			}
			nameNum = NameDis.readUnsignedByte();
			Script.WorldName = 	new String[nameNum];		
			for (int k = 0; k < nameNum; k++) {
				Script.WorldName[k] =  NameDis.readUTF();
			}
			NameDis.close();
			System.gc();
		} catch (IOException e) {
		}
	}

	/**
	 * File layout: a signed byte count followed by that many bytes for Hero.enmeyBox, then an int
	 * record count. Each record is an unsigned byte length (0-255) plus its bytes, followed by an
	 * int dialog count and that many UTF strings. Run state is reset first, so a new world starts
	 * before record 0 with no mode set.
	 */
	private static void loadEvent(String filePath) {
		
		waitScript = false;
		Event_Index = -1;
		currGameMode = -1;
		System.out.println("导入脚本===s/" + filePath + ".hy");
		try {
			DataInputStream EventDis = new DataInputStream(Util.getInputStream(Data.SCRIPTPATH + filePath + ".hy"));
			Hero.enmeyBoxLen = EventDis.readByte();
			Hero.enmeyBox = new byte[Hero.enmeyBoxLen];
			for (int i = 0; i < Hero.enmeyBoxLen; i++) {
				Hero.enmeyBox[i] = EventDis.readByte();
			}
			Event_Length = EventDis.readInt();
			eventRecords = new byte[Event_Length][];
			for (int k = 0; k < Event_Length; k++) {
				int tmpLength = EventDis.readUnsignedByte();
				eventRecords[k] = new byte[tmpLength];
				for (int j = 0; j < tmpLength; j++) {
					eventRecords[k][j] = EventDis.readByte();
				}
			}
			Dialog_Length = EventDis.readInt();
			DialogStr = new String[Dialog_Length];
			for (int k = 0; k < Dialog_Length; k++) {
				DialogStr[k] =  EventDis.readUTF();
			}
			EventDis.close();
			System.gc();
		} catch (IOException e) {
		}
	}

	/**
	 * True only when no (task id, state) pair matches CGame.taskState; an empty list is true.
	 */
	public static boolean isDoorAcross(byte[][] temptaskInfo) {

		for (int i = 0; i < temptaskInfo.length; i++) {
			if (CGame.taskState[temptaskInfo[i][0]] == temptaskInfo[i][1]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when every (task id, state) pair matches CGame.taskState; an empty list is also true.
	 */
	public static boolean allTasksInState(byte[][] temptaskInfo) {
		if (temptaskInfo.length != 0) {
			for (int i = 0; i < temptaskInfo.length; i++) {
				if (CGame.taskState[temptaskInfo[i][0]] != temptaskInfo[i][1]) {
					return false;
				}
			}
			return true;
		}

		return true;
	}


	/**
	 * Ends a timed wait and clears the image and pause display state it used.
	 */
	public static void freeScriptWaiting() {
		waitScript = false;
		CGame.show_img = null;
		showSpriteIndex = 0;
		CGame.blackIndex = 0;
		CGame.black = false;
		CGame.PauseTime = 50;
		CGame.Stop = false;
	}
	public static void initEffect(int Effect_id ,int count,int idraw) {
		
		Weather.setEffect(Effect_id,count,idraw);
		
	}
	/**
	 * Draw mode 0 also clears the scene ARGB and weather flags. color must be hexadecimal because
	 * it is parsed base 16; Integer.parseInt throws NumberFormatException for any other string.
	 */
	public static void initARGB(int coloralpha,String color,int dir,int speedv,int idraw) {
		
		CGame.isDrawARGB = (byte) idraw;
		if(idraw==0)
		{
			if(Draw.senceARGB){
				Draw.senceARGB = false;
			}
			if (Draw.b_senceWeath) {
				Draw.b_senceWeath = false;
			}
		}
		CGame.rgb_a= coloralpha;
		CGame.rgb_color=Integer.parseInt(color, 16);
		CGame.rgb_dir=dir;
		CGame.rgb_speed=speedv;
	}
	/**
	 * Frame step for the mini-game: hides every enemy object and moves each mini-game object back
	 * and forth along its axis. An object keeps moving while within range of its start and turns,
	 * with a new action, once past it. Example: start y 100 and range 20 keep going up while y >=
	 * 80 and down while y <= 120, overshooting by at most one step.
	 */
	public static void miniGame() {
		if(isMiniGame == 1)
		{
			for (int i = 0; i < Resourse.Object.length; i++) {
				if(Resourse.Object[i].isEnemy)
				{
					Resourse.Object[i].setVisible(false);
				}
				else if(Resourse.Object[i].isGame)
				{
					for(int j = 0;j < miniGameArg.length;j++)
					{
						if(Resourse.Object[i].getNpcId() == miniGameArg[j][0])
						{
							switch(Resourse.Object[i].getDir())
							{
							case Data.DIR_UP:
								if(miniGameArg[j][2]-Resourse.Object[i].getPy() <= miniGameArg[j][4])
								{
									Resourse.Object[i].setVy(-miniGameArg[j][5]);
								}
								else
								{
									Resourse.Object[i].setAction((byte)5);
									Resourse.Object[i].setDir(Data.DIR_DOWN);
								}
								break;
							case Data.DIR_DOWN:
								if(Resourse.Object[i].getPy()-miniGameArg[j][4] <= miniGameArg[j][2])
								{
									Resourse.Object[i].setVy(miniGameArg[j][5]);
								}
								else
								{
									Resourse.Object[i].setAction((byte)4);
									Resourse.Object[i].setDir(Data.DIR_UP);
								}
								break;
							case Data.DIR_LEFT:
								if(Resourse.Object[i].getPx()+miniGameArg[j][4] >= miniGameArg[j][1])
								{
									Resourse.Object[i].setVx(-miniGameArg[j][5]);
								}
								else
								{
									Resourse.Object[i].setAction((byte)7);
									Resourse.Object[i].setDir(Data.DIR_RIGHT);
								}
								break;
							case Data.DIR_RIGHT:
								if(Resourse.Object[i].getPx()-miniGameArg[j][1] <= miniGameArg[j][4])
								{
									Resourse.Object[i].setVx(miniGameArg[j][5]);
								}
								else
								{
									Resourse.Object[i].setAction((byte)6);
									Resourse.Object[i].setDir(Data.DIR_LEFT);
								}
								break;
							}
						}
					}
				}
			}
		}
	}

}
