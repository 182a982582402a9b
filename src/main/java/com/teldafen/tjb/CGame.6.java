package com.teldafen.tjb;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class CGame extends Canvas implements Runnable {

    public static short[] shopMenu = {101, 100,  26};
    public static int s_keyPressed = 0;
    public static int shopMenuIndex = 0;

    public static boolean smsOn = true;

    public static byte nowWorldIndex=7;
    public static boolean continueScript=false;

    private static boolean isOptionSet = false;

    private static boolean openTaskBox=false;
    /**
     * -100 matches no case in drawTaskBox.
     */
    private static int boxType=-100;
    public static byte nowTaskID=-99;
    private static short[] boxHzIndex;
    private static byte getPriseType=-1;
    private static byte getPriseId=-1;
    private static int getPriseNmu=-1;
    private static int taskBoxTime=0;

    /**
     * This holds the type of the actor last touched: 8 uses getNpcId, 32 uses getBoxId, 64 uses
     * getTriggerId, and -1 means none.
     */
    private static int nowHeroCollisionActor=-1;
    /**
     * -100 means no actor is shown.
     */
    private static int nowNpcShowId=-100;
    public static int nowNpcNameId=-1;


    /**
     * This is the height of the name label and the base half-height of the task box: one text line
     * plus 6.
     */
    private static final int nameH=Data.FONT_SPACE+6;

    public static byte drawSceneNameTime=0;

    public static boolean isHeroFly=false;
    public static boolean isHeroFly_free=false;
    private int stopScene;

    public static boolean isShop=false;

    public static boolean openDialog=false;

    private static void drawTaskBox(Graphics g) {
                if (taskBoxTime<nameH){
                        // box still opening
                        taskBoxTime+=4;
                                // The box grows 4 pixels a frame both up and down around y 180.
                                // With taskBoxTime 8 it spans y 172 to 188. The last step can pass
                                // nameH by up to 3.
                                Draw.drawUIbg(g, 3,180-taskBoxTime,634,taskBoxTime << 1, 0);
                } else {
                                // The fully open box has its top at 160-(nameH+5) and height
                                // 2*nameH+20, so its centre stays at y 165 whatever nameH is.
                                Draw.drawUIbg(g, 3,160-(nameH+5),634,(nameH << 1)+20, 0);
                                if (boxHzIndex!=null){
                                        Draw.drawHZ(g, boxHzIndex, 320, 155, 0xC2AE58,-1,33 );
                                }
                                // boxType picks the reward layout. The initial -100, and any code
                                // not listed, draws only the title.
                                switch (boxType){
                                case -13:
                                        Draw.drawHZ(g, Hero.EQUIP_NAME[getPriseId], 280, 190, 0x8EADE1,-1,20 );
                                        break;
                                case -12:
                                        Draw.drawHZ(g, Hero.EQUIP_NAME[getPriseId], 280,170, 0x8EADE1,-1,20 );
                                        Draw.drawString(g, "x"+getPriseNmu, 370, 170,24, 0x8EADE1);
                                        break;
                                case -11:
                                        Draw.drawHZ(g, Resourse.hzkIndex[49], 320, 160, 0x8EADE1,-1,17 );
                                        Draw.drawHZ(g, Hero.ITEM_NAME[getPriseType][getPriseId], 312,( nameH >> 1)+175, 0x8EADE1,-1,3 );
                                        // The count is placed after the item name by adding half
                                        // the name length times 12. A 4-glyph name moves it 24
                                        // pixels right of 335.
                                        Draw.drawString(g, "x"+getPriseNmu, 335+((Hero.ITEM_NAME[getPriseType][getPriseId].length*12)>>1), (nameH >> 1)+176,6, 0x8EADE1);
                                        break;
                                case -10:
                                        Draw.drawHZ(g, Resourse.hzkIndex[50], 320, 160, 0x8EADE1,-1,17 );
                                        Draw.drawHZ(g, Hero.ITEM_NAME[getPriseType][getPriseId], 280,180, 0x8EADE1,-1,20 );
                                        Draw.drawString(g, "x"+getPriseNmu, 370, 180,24, 0x8EADE1);
                                        break;
                                case -9:
                                        // Here getPriseId indexes ITEM_LIST. Entry 2 picks the
                                        // name, and entry 3 plus 36 picks the second text line.
                                        Draw.drawHZ(g, Hero.ITEM_NAME[getPriseType][Hero.ITEM_LIST[getPriseType][getPriseId][2]],  270, 161, 0x8EADE1,-1,20);
                                        Draw.drawString(g, "x"+getPriseNmu, 292+((Resourse.hzkIndex[Hero.ITEM_LIST[getPriseType][getPriseId][2]+49].length*12)>>1)+40, 162,20, 0x8EADE1);
                                        Draw.drawHZ(g, Resourse.hzkIndex[8],  280, 182, 0x8EADE1,-1,20);
                                        Draw.drawHZ(g, Resourse.hzkIndex[Hero.ITEM_LIST[getPriseType][getPriseId][3]+36],  360, 182, 0x8EADE1,-1,24 );
                                        break;
                                case -8:
                                        Draw.drawString(g, ""+getPriseNmu, 320, 169,17,  0x8EADE1);
                                        break;
                                case -2:
                                        Draw.drawString(g, ""+getPriseNmu, 320, 169,17,  0x8EADE1);
                                        break;
                                case -5:
                                        Draw.drawString(g, ""+getPriseNmu, 320, 169,17,  0x8EADE1);
                                        break;
                                case -6:
                                        Draw.drawString(g, "等级提升至"+getPriseNmu+"级", 320, 169,17, 0x00FF00);
                                        break;
                                case -4:
                                        Draw.drawHZ(g, Resourse.hzkIndex[51], 320, 161, 0x8EADE1,-1,17 );
                                        Draw.drawHZ(g, Hero.ITEM_NAME[getPriseType][getPriseId], 312,( nameH >> 1)+175, 0x8EADE1,-1,3 );
                                        Draw.drawString(g, "x"+getPriseNmu, 338+((Hero.ITEM_NAME[getPriseType][getPriseId].length*12)>>1), (nameH >> 1)+177,6, 0x8EADE1);
                                        break;
                                case -1:
                                        Draw.drawHZ(g, Hero.TASK[nowTaskID],  320, 169, 0x8EADE1,-1,17 );
                                        break;
                                default:
                                        break;
                    }
        }
    }
    private void keyTaskBox() {
             // Keys are ignored until the opening animation reaches full height, so a key held
             // while the box appears cannot close it.
             if (taskBoxTime >= nameH){
                                if(continueScript){
                                            // The pending script runs before the box closes, and
                                            // the flag is cleared only after it has run.
                                            Script.runScript();
                    continueScript=false;
                }
                                openTaskBox=false;
                                boxHzIndex=null;
                   }
    }

    public static void drawFightBox(Graphics g) {
        if (openTaskBox) {
            drawTaskBox(g);
        }
    }

    public static boolean keyFightBox() {
        boolean ret;
        ret = true;
        // Returns true when the caller may go on, either because no box is open or because this
        // call just closed it. Returns false only while the box is still opening.
        if (!openTaskBox) {
            ret = true;
        } else if (taskBoxTime < nameH) {
            ret = false;
        } else {
            openTaskBox = false;
            boxHzIndex = null;
        }
        return ret;
    }

    public static void heroCollisionActor(int id,int type){
       nowHeroCollisionActor= type;
       // Touching a type 8 actor on foot while isMiniGame is 1 costs an attempt and opens no face.
       if (nowHeroCollisionActor == 8 && Script.isMiniGame == 1&&!isHeroFly){
    	   // mini game: touching an NPC costs one of three tries
    	   if(Script.m_times>=3){
           // The hero goes back to the saved mini game position, and the camera origin is placed
           // 320 left of and 180 above it.
           Resourse.Object[0].setPxPy(Script.hg_px, Script.hg_py, Script.hg_action);
           MapCam.setCameraXY(Script.hg_px - 320, Script.hg_py - 180);
    		   // Ending the mini game hides objects flagged isGame and shows enemies again.
    		   for (int i = 0; i < Resourse.Object.length; i++) {
    			   if(Resourse.Object[i].isGame){
            			Resourse.Object[i].setVisible(false);
            		}else if(Resourse.Object[i].isEnemy){
            			Resourse.Object[i].setVisible(true);
            		}
				}
        	   // Both values are set to -1 rather than 0, so the mini game ends and saving stays
        	   // refused, because saving needs isMiniGame == 0.
        	   Script.isMiniGame=-1;
        	   Script.m_times=-1;
        	   Draw.initErrorMessage("任务失败", 0xff0000);
    	   }else{
    		   // The remaining count is computed before the increment. Starting from 0, the
    		   // touches read 3, 2 and 1 chances, and the fourth touch, at m_times 3, fails the
    		   // task.
    		   Draw.initErrorMessage("挑战失败，还有"+(3-Script.m_times)+"次机会!", 0xff0000);
    		   Script.m_times++;
    		   Resourse.Object[0].setPxPy(Script.hg_px, Script.hg_py, Script.hg_action);
    		   MapCam.setCameraXY(Script.hg_px - 320, Script.hg_py - 180);
    	   }
    	   nowNpcShowId=id;
           nowNpcNameId=Resourse.Object[id].getNpcId();
       }else if (nowHeroCollisionActor == 8){
           nowNpcShowId=id;
           nowNpcNameId=Resourse.Object[id].getNpcId();
           Script.initFaceShow(Resourse.Object[id],(byte) 6, false);
       } else if (nowHeroCollisionActor == 32){
          nowNpcShowId=id;
          nowNpcNameId=Resourse.Object[id].getBoxId();
       } else if (nowHeroCollisionActor == 64){
    	   Script.checkTrigger(Resourse.Object[id].getTriggerId());
    	   // A trigger fires once and the actor type is cleared at once, so drawNpcName shows no
    	   // label for it.
    	   nowHeroCollisionActor=-1;
       }
   }
    private void drawNpcName(Graphics g) {

		// Whenever the actor type is not -1, nowNpcShowId must be a valid Resourse.Object index,
		// because it is read below without a check.
		if (nowHeroCollisionActor != -1) {
            if(nowHeroCollisionActor == 8) {
                   // A negative NPC id draws no label, but the collision check below still runs.
                   if(nowNpcNameId>=0){
                           Draw.drawUIbg(g, 120,0,150,nameH, 0);
                           Draw.drawString(g, Script.NpcName[nowNpcNameId], 195, (nameH >> 1), 3, 0xC2AE58);
                            }
            } else if (nowHeroCollisionActor == 32){
            	Draw.drawUIbg(g, 120,0,150,nameH, 0);
                // Box labels depend on the id range: 600 and up, 300 to 599, and below 300 each
                // get their own name.
                if (Resourse.Object[nowNpcShowId].getBoxId()>=600){
                    Draw.drawString(g, "上古宝箱", 195, (nameH >> 1), 3, 0xC2AE58);
                } else if (Resourse.Object[nowNpcShowId].getBoxId()>=300){
                    Draw.drawString(g, "宝箱", 195, (nameH >> 1), 3, 0xC2AE58);
                } else {
                    Draw.drawString(g, "灵草种子", 195, (nameH >> 1), 3, 0xC2AE58);
                }
			}
            // While a label is shown, the hero must still touch nowNpcShowId. As soon as the check
            // returns -1, the face, the label ids and the actor type are reset together.
            int tmpActor = Collision.heroQuestCollision(Resourse.Object[Hero.f_Id[0]], Resourse.Object[nowNpcShowId]);
            if (tmpActor == -1) {
                Script.breakFace();
                nowNpcNameId = -1;
				nowNpcShowId = -100;
				nowHeroCollisionActor = tmpActor;
            }
        }
    }
    private void drawSceneName(Graphics g) {
        // The scene name shows for 40 frames, and resetting drawSceneNameTime to 0 shows it again.
        // Counting stops at 40, so the byte cannot overflow.
        if (drawSceneNameTime<40){
            Draw.drawUIbg(g, 235, 30-(nameH>>1), 170, nameH, 0);
            Draw.SetClip(g);
            Draw.drawString(g, Script.WorldName[nowWorldIndex], 320, 30, 3, 0x8EADE1);
            drawSceneNameTime++;
        }
    }

    public void KeyGameSceneLoop() {
        // Modes are exclusive and are checked in this order: hero upgrade, shop, then the scene.
        if(Hero.isHreoUpdata){
            Hero.keyHreoUpdata();
           }else if(isShop){
        	   if(IsKeyPressed(16388)){
                    // The cursor stops at both ends of shopMenu and does not wrap.
                    if(shopMenuIndex>0){shopMenuIndex--;}
                }else if(IsKeyPressed(33024)){
                    if(shopMenuIndex<(shopMenu.length-1)){shopMenuIndex++;}
                }else if(IsKeyPressed(196640)){
                    // Entries 100 and 101 both open menu state 5, 26 closes the shop, and any
                    // other value does nothing.
                    switch(shopMenu[shopMenuIndex]){
                        case  26:
                            isShop=false;
                            break;
                        case 100:
                        case 101:
                            GMenu.setGMenuState(5);
                            FightingGame.CurConState= 15;
                            break;
                    }
                }else if(IsKeyPressed(262144)){
                    // Leaving the shop resumes the script before the shop flag and its background
                    // are released.
                    Script.runScript();
                    isShop = false;
                    freeGameBuyBG();
                }
        }else{
        // showObjectIndex is re-sorted every frame, before any input is read.
        Resourse.showObjectIndex=Maths.bubbleUp(Resourse.showObjectIndex);
            // These effects run as a short-circuit chain. The first one still busy returns true,
            // later ones wait for it, and no input is read that frame.
            if (!Script.updateFilmCam() && !Script.vibCam() && !Script.moveFilmNpc() && !Script.flashScreen()
                    && !Script.actionFilmNpc() && !Script.heroMove() && !Script.faceShow() && !Script.fogShow()) {
                // After any film effect stopScene is 3, and decrementing while it is above -1
                // swallows four frames of input (3, 2, 1, 0) before controls return. Its starting
                // value of 0 swallows one frame.
                if (stopScene>-1){
                        stopScene--;
                } else {
                    // Only one overlay takes input per frame, checked in order from the task box
                    // down to the hero option menu. Movement is read only when none of them is
                    // open.
                    if (CGame.openTaskBox) {
                        if (KeyPad.touchScreen() ||IsKeyPressed(196640)) {
                        	keyTaskBox();
                        }
                    } else if (CGame.openDialog) {
                        if (KeyPad.touchScreen() ||IsKeyPressed(196640)) {
                            keyDialog();
                        }
                    } else if (isOptionSet) {
                        keyOption();
                    } else if(Hero.h_isOptionSet){
                                Hero.keyOption();
                    } else if(isHeroFly){
                                    // In flight, enemy contact does not stop input, unlike walking
                                    // below.
                                    Collision.heroCollisionEnemy(Resourse.Object[Hero.f_Id[0]]);
                                    Script.miniGame();
                                // Flight moves 16 pixels a step. The first frame in a new
                                // direction only turns the hero and sets the flight action (10
                                // left, 11 right, 8 up, 9 down), and movement starts once that
                                // action is active.
                                if (IsKeyHold(4112)) {
                                        Resourse.Object[Hero.f_Id[0]].setDir((byte) 2);
                                        if (Resourse.Object[Hero.f_Id[0]].isAction((byte) 10)){
                                        if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]],16)) {
                                            Resourse.Object[Hero.f_Id[0]].setVx(-16);}
                                            // The camera follows even when a bar blocked the step.
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        }else {
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte)2);
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 10);
                                        }
                                } else if (IsKeyHold(8256)) {
                                        Resourse.Object[Hero.f_Id[0]].setDir((byte) 3);
                                        if (Resourse.Object[Hero.f_Id[0]].isAction((byte) 11)){
                                        if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]],16)) {
                                            Resourse.Object[Hero.f_Id[0]].setVx(16);}
                                        MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                } else {
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 3);
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 11);
                                        }
                                }else if (IsKeyHold(16388)) {
                                    Resourse.Object[Hero.f_Id[0]].setDir((byte) 0);
                                if (Resourse.Object[Hero.f_Id[0]].isAction((byte) 8)){
                                    if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]],16)) {
                                        Resourse.Object[Hero.f_Id[0]].setVy(-16);}
                                        MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                }else {
                                        Resourse.Object[Hero.f_Id[0]].setDir((byte) 0);
                                        Resourse.Object[Hero.f_Id[0]].setAction((byte) 8);
                                    }
                                } else if (IsKeyHold(33024)) {
                                    Resourse.Object[Hero.f_Id[0]].setDir((byte) 1);
                                if (Resourse.Object[Hero.f_Id[0]].isAction((byte) 9)){
                                    if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]],16)) {
                                        Resourse.Object[Hero.f_Id[0]].setVy(16);}
                                    MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                }else {
                                    Resourse.Object[Hero.f_Id[0]].setDir((byte) 1);
                                    Resourse.Object[Hero.f_Id[0]].setAction((byte) 9);
                                }
                            }else if(IsKeyPressed(65568)){
                                if (nowHeroCollisionActor == 8)
                                    keyDialog();
                                else if (nowHeroCollisionActor == 32)
                                    keyBox();
                            }else if (IsKeyPressed(1 << 9)) {
                                // In flight this key calls heroRun instead, unless HeroFly_always
                                // is set.
                                if (!Script.HeroFly_always) {
                                    Hero.heroRun();
                                }
                            }else if (IsKeyPressed(1)) {
                                keyTaskMessage(getNowTaskId());
                        		}else if (IsKeyPressed(1 << 7)) {
                            // Training is offered up to level 30 inclusive. Above that, only the
                            // max-level message shows.
                            if(Hero.heroupLv<=30){
                                Hero.initOption(new String[]{"灵气练体", "稍后再说"});
                            }else{
                                Draw.initErrorMessage("已升至满级", 0xFF0000);
                            }
                        }else if (IsKeyPressed(8)) {
                            // Saving needs isMiniGame to be exactly 0. Both 1 and the -1 left
                            // after a failed mini game refuse it.
                            if (Script.isMiniGame == 0) {
                            mustSaveGame();
                            Draw.initErrorMessage("存档成功", 0x8EADE1);
                            }else{
                            Draw.initErrorMessage("小游戏中不能存档", 0xFF0000);
                        }
                        }else if (IsKeyPressed(2)) {
                                // key 2 does nothing here
                        } else if (IsKeyPressed(131072)) {
                                GMenu.gMenu_index1 = 0;
                                GMenu.setGMenuState(0);
                        } else if (IsKeyPressed(1 << 18) && smsOn) {
                            interSmsPage(1, true);
                        }
                    } else {
                            //普通
                        if (!Collision.heroCollisionEnemy(Resourse.Object[Hero.f_Id[0]])) {
                            Script.miniGame();
                            // With no key down, each party member from f_Id[0] to f_Id[f_Len] gets
                            // the idle action equal to its direction, 0 to 3.
                            if (s_keyPressed == 0) {
                                for (int i = 0; i < Hero.f_Len + 1; i++) {
                                    if (Resourse.Object[Hero.f_Id[i]].isDir((byte) 2)) {
                                        if (Resourse.Object[Hero.f_Id[i]].getAction() != 2) {
                                            Resourse.Object[Hero.f_Id[i]].setAction((byte) 2);
                                        }
                                    } else if (Resourse.Object[Hero.f_Id[i]].isDir((byte) 3)) {
                                        if (Resourse.Object[Hero.f_Id[i]].getAction() != 3) {
                                            Resourse.Object[Hero.f_Id[i]].setAction((byte) 3);
                                        }
                                    } else if (Resourse.Object[Hero.f_Id[i]].isDir((byte) 0)) {
                                        if (Resourse.Object[Hero.f_Id[i]].getAction() != 0) {
                                            Resourse.Object[Hero.f_Id[i]].setAction((byte) 0);
                                        }
                                    } else if (Resourse.Object[Hero.f_Id[i]].isDir((byte) 1)) {
                                        if (Resourse.Object[Hero.f_Id[i]].getAction() != 1) {
                                            Resourse.Object[Hero.f_Id[i]].setAction((byte) 1);
                                        }
                                }
                            }
                            }
                                // Walking moves 7 pixels a step and uses actions 4 to 7 for
                                // directions 0 to 3. As in flight, the first frame only turns the
                                // hero.
                                if (IsKeyHold(4112)) {
                                    if (Resourse.Object[Hero.f_Id[0]].isDir((byte) 2)
                                            && Resourse.Object[Hero.f_Id[0]].getAction() == 6) {
                                            // Followers are moved before the leader steps.
                                            Hero.heroFollow();
                                            if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]], 7)) {
                                                Resourse.Object[Hero.f_Id[0]].setVx(-7);
                                            }
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        } else {
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 6);
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 2);
                                        }
                                } else if (IsKeyHold(8256)) {
                                    if (Resourse.Object[Hero.f_Id[0]].isDir((byte) 3)
                                            && Resourse.Object[Hero.f_Id[0]].getAction() == 7) {
                                            Hero.heroFollow();
                                            if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]], 7)) {
                                                Resourse.Object[Hero.f_Id[0]].setVx(7);
                                            }
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        } else {
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 7);
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 3);
                                        }
                                } else if (IsKeyHold(16388)) {
                                    if (Resourse.Object[Hero.f_Id[0]].isDir((byte) 0)
                                            && Resourse.Object[Hero.f_Id[0]].getAction() == 4) {
                                            Hero.heroFollow();
                                            if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]], 7)) {
                                                Resourse.Object[Hero.f_Id[0]].setVy(-7);
                                            }
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        } else {
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 4);
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 0);
                                        }
                                } else if (IsKeyHold(33024)) {
                                    if (Resourse.Object[Hero.f_Id[0]].isDir((byte) 1)
                                            && Resourse.Object[Hero.f_Id[0]].getAction() == 5) {
                                            Hero.heroFollow();
                                            if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]], 7)) {
                                                Resourse.Object[Hero.f_Id[0]].setVy(7);
                                            }
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        } else {
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 5);
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 1);
                                        }
                                } else if (IsKeyPressed(1)) {
                                        // On foot, the hero's direction is reset before the task
                                        // message, the dialog or the sms page opens.
                                        Hero.resetHeroDir(Resourse.Object[Hero.f_Id[0]]);
                                        keyTaskMessage(getNowTaskId());
                                } else if (IsKeyPressed(1 << 9)) {//开启飞行
                                        // With smsOn, flight needs checkPay(1) or the free flag.
                                        // Without it, only the free flag allows flight.
                                        if(smsOn){
                                            if (checkPay(1)||isHeroFly_free) {
                                                Hero.heroFly();
                                        } else {
                                                Draw.initDoubleMessage("请先按 右软键", 0xFF0000, "开启[" + smsMenuStr[1] + "]", 0x00FF00);
                                                }
                                    }else{
                                               if(isHeroFly_free){
                                                Hero.heroFly();
                                          }
                                        }
                                } else if (IsKeyPressed(65568)) {
                                     if (nowHeroCollisionActor == 8){
                                         Hero.resetHeroDir(Resourse.Object[Hero.f_Id[0]]);
                                         keyDialog();
                                }else if (nowHeroCollisionActor == 32)
                                    keyBox();
                                } else if (IsKeyPressed(128)) {
                                    if(Hero.heroupLv<=30){
                                        Hero.initOption(new String[]{"灵气练体", "稍后再说"});
                                    }else{
                                        Draw.initErrorMessage("已升至满级", 0xFF0000);
                                    }
                                }else if (IsKeyPressed(8)) {
                                    if (Script.isMiniGame==0) {
                                mustSaveGame();
                                Draw.initErrorMessage("存档成功", 0x8EADE1);}
                                else{
                                Draw.initErrorMessage("小游戏中不能存档", 0xFF0000);
                                }
                                }else if (IsKeyPressed(2)) {
                                    // key 2 does nothing here
                                } else if (IsKeyPressed(131072)) {
                                        GMenu.gMenu_index1 = 0;
                                        GMenu.setGMenuState(0);
                                } else if (IsKeyPressed(1 << 18) && smsOn) {
                                        Hero.resetHeroDir(Resourse.Object[Hero.f_Id[0]]);
                                        interSmsPage(1, true);
                                }
                            }
                    }
                }
            } else {
                    // a film effect ran this frame: hold input for a few frames
                    stopScene = 3;
                }
        }
    }

}
