package com.teldafen.tjb;

// Battle update logic, the attack and heal handlers, and the key handling for choosing actions.
public class FightingGame {
   public static int f_E_Max;
   public static int f_M_Max;
   /**
    * Heroes occupy indices 0 to f_M_Max-1 and enemy i sits at f_M_Max + i, so enemy sprites are
    * always reached with that offset.
    */
   public static MySprite[] f_Object;
   private static boolean isLianji;
   private static boolean isBaoji;
   private static boolean isFantan;
   private static int[] useHero;
   private int[] f_E_ID;
   private int[][] f_E_Pro;
   private static short[][] f_BossXY;
   public int[] f_H_ID;
   private int f_X;
   private int f_Y;
   public MySprite[] f_Skill;
   public int useSkill_ID;
   public static int atkType;
   private byte flashMIndex = 0;
   /**
    * Three flash sprites are reused in turn through flashMIndex, which cycles 0, 1, 2, 0.
    */
   public static MySprite[] flashM = new MySprite[3];
   private byte hittime = 1;
   private final short[][][] f_H_DxDy;
   private final short[][][] f_E_DxDy;
   private int preHeroId = -1;
   private int nEnemyId = -1;
   private int preEnemyId = -1;
   public static byte medproIndex = 0;
   public static byte medType = 0;
   public static byte CurConState = -1;
   public static short CurItemID = -1;
   boolean isused;
   public static int nHeroId = -1;

   private void fightingLogic() {
      switch(atkType) {
      case -2:
      case -1:
         this.heroSkillLogic(false);
         break;
      case 0:
      case 3:
      default:
         if(Collision.fightCollision(f_Object[nHeroId])) {
            initEffect(nHeroId, nEnemyId, true, true, true, false);
         }

         // When both the enemy and the hero have finished one pass, the enemy returns to wait
         // before the hero's full sequence ends.
         if(f_Object[f_M_Max + nEnemyId].circleFrame_once_b(1) && f_Object[nHeroId].circleFrame_once_b(1)) {
            eToWait(nEnemyId);
         }

         if(f_Object[nHeroId].circleFrame_once_b(hittime)) {
            // hittime goes back to 1 after it is used, so the next action starts from a single
            // animation pass.
            hittime = 1;
            eToWait(nEnemyId);
            // Row f_M_Max-1 selects the layout for the current party size, for example row 2 for
            // three heroes.
            f_Object[nHeroId].setPxPy(this.f_X + this.f_H_DxDy[f_M_Max - 1][nHeroId][0], this.f_Y + this.f_H_DxDy[f_M_Max - 1][nHeroId][1], (byte)0);
            f_Object[nHeroId].setVisible(true);
            hToWait(nHeroId);
            if(useHero[nHeroId] == 0) {
               if(checkWin()) {
                  setState(11);
               } else {
                  resetMove(preHeroId, true);
               }
            } else if(checkWin()) {
               setState(11);
            } else {
               resetMove(preHeroId, true);
            }

            resetActorH(-1);
         }
         break;
      case 1:
      case 2:
         this.heroSkillLogic(true);
         break;
      case 10:
         if(Collision.fightCollision(f_Object[f_M_Max + nEnemyId])) {
            initEffect(nHeroId, nEnemyId, false, true, true, false);
         }

         if(f_Object[nHeroId].circleFrame_once_b(1)) {
            hToWait(nHeroId);
         }

         // checkLost() also ends the wait, so a lost fight does not sit through the rest of the
         // enemy animation.
         if(f_Object[f_M_Max + nEnemyId].circleFrame_once_b(hittime) || checkLost()) {
            hittime = 1;
            hToWait(nHeroId);
            // The enemy is only put back in place while it is still a sprite and its slot 2 is
            // above zero; a boss fight uses f_BossXY by sprite id, other fights use the f_E_DxDy
            // row for the enemy count.
            if(isSprite(f_E_ID[preEnemyId]) && f_E_Pro[nEnemyId][2] > 0) {
               if(CGame.isBossFightingLoop) {
                  f_Object[preEnemyId + f_M_Max].setPxPy(this.f_X + f_BossXY[getSpriteID(f_E_ID[preEnemyId])][0], this.f_Y + f_BossXY[getSpriteID(f_E_ID[preEnemyId])][1], (byte)0);
               } else {
                  f_Object[preEnemyId + f_M_Max].setPxPy(this.f_X + this.f_E_DxDy[f_E_Max - 1][preEnemyId][0], this.f_Y + this.f_E_DxDy[f_E_Max - 1][preEnemyId][1], (byte)0);
               }
            }

            resetActorH(-1);
            if(checkLost()) {
               setState(12);
            } else {
               resetMove(preEnemyId, false);
            }
         }
         break;
      case 11:
      case 12:
         this.enemySkillLogic(true);
      }

   }

   private void atkEnemy(int enemyID, int val) {
      if(isSprite(f_E_ID[enemyID])) {
         f_E_Pro[enemyID][2] -= val;
         int s = f_E_Pro[enemyID][2];
         isFantan = false;
         isBaoji = false;
         isLianji = false;
      }

   }

   private void aidHero(int hero_ID, int val) {
      // The current value is raised and then capped at the matching f_heroPro entry, so a heal can
      // never exceed the maximum.
      Hero.n_heroPro[useHero[hero_ID]][2] += val;
      if(Hero.n_heroPro[useHero[hero_ID]][2] > Hero.f_heroPro[useHero[hero_ID]][2]) {
         Hero.n_heroPro[useHero[hero_ID]][2] = Hero.f_heroPro[useHero[hero_ID]][2];
      }

   }

   private void atkHero(int hero_ID, int val) {
      if(isSprite(f_H_ID[hero_ID])) {
         Hero.n_heroPro[useHero[hero_ID]][2] -= val;
         // Slot 2 is clamped at zero, which lets other checks treat "> 0" as alive and "== 0" as
         // fallen.
         if(Hero.n_heroPro[useHero[hero_ID]][2] <= 0) {
            Hero.n_heroPro[useHero[hero_ID]][2] = 0;
         }
      }

      // The hit flags are cleared after every hit so they do not carry over to the next attack.
      isFantan = false;
      isBaoji = false;
      isLianji = false;
   }

   private void heroSkillLogic(boolean isUseItme) {
      int i;
      if(isUseItme) {
         if(f_Object[nHeroId].circleFrame_once_b(1)) {
            // The third argument picks the pose from the remaining share of slot 2 using integer
            // percent: 0 gives 3, 18 of 100 gives 18 and so 5, and 21 of 100 gives 21 and so 0.
            f_Object[nHeroId].setPxPy(this.f_X + this.f_H_DxDy[f_M_Max - 1][nHeroId][0], this.f_Y + this.f_H_DxDy[f_M_Max - 1][nHeroId][1], (byte)(Hero.n_heroPro[useHero[nHeroId]][2] > 0?(Hero.n_heroPro[useHero[nHeroId]][2] * 100 / Hero.f_heroPro[useHero[nHeroId]][2] <= 20?5:0):3));
         }

         if(this.f_Skill[this.useSkill_ID] != null) {
            if(Collision.fightCollision(this.f_Skill[this.useSkill_ID])) {
               // An nEnemyId of 100 means the skill hits every enemy that is a sprite and whose
               // action is not 3.
               if(nEnemyId == 100) {
                  for(i = 0; i < f_E_Max; ++i) {
                     if(isSprite(f_E_ID[i]) && f_Object[f_M_Max + i].getAction() != 3) {
                        initEffect(preHeroId, i, true, isUseItme, true, false);
                     }
                  }
               } else if(isSprite(f_E_ID[nEnemyId])) {
                  initEffect(preHeroId, nEnemyId, true, isUseItme, true, false);
               }
            }

            if(nEnemyId == 100) {
               if(this.f_Skill[this.useSkill_ID].isVisible() && this.f_Skill[this.useSkill_ID].circleFrame_once_b(hittime)) {
                  hittime = 1;
                  if(atkType == 2) {
                     for(i = 0; i < f_E_Max; ++i) {
                        eToWait(i);
                     }
                  } else {
                     eToWait(nEnemyId);
                  }

                  initHeroSkill(false);
                  if(useHero[nHeroId] == 0) {
                     if(checkWin()) {
                        setState(11);
                     } else {
                        resetMove(preHeroId, true);
                     }
                  } else if(checkWin()) {
                     setState(11);
                  } else {
                     resetMove(preHeroId, true);
                  }
               }
            } else if(this.f_Skill[this.useSkill_ID].isVisible() && this.f_Skill[this.useSkill_ID].circleFrame_once_b(hittime) || !this.f_Skill[this.useSkill_ID].CheckInCamera()) {
               hittime = 1;
               if(atkType == 2) {
                  for(i = 0; i < f_E_Max; ++i) {
                     eToWait(i);
                  }
               } else {
                  eToWait(nEnemyId);
               }

               initHeroSkill(false);
               if(useHero[nHeroId] == 0) {
                  if(checkWin()) {
                     setState(11);
                  } else {
                     resetMove(preHeroId, true);
                  }
               } else if(checkWin()) {
                  setState(11);
               } else {
                  resetMove(preHeroId, true);
               }
            }
         }
      } else if(CurItemID == -1) {
         for(i = 0; i < 3; ++i) {
            if(flashM[i].isVisible() && flashM[i].circleFrame_once_b(1)) {
               flashM[i].setVisible(false);
            }
         }

         // The heal effect is only applied once all three flashes have finished playing.
         if(!flashM[0].isVisible() && !flashM[1].isVisible() && !flashM[2].isVisible()) {
            // An nHeroId of 100 applies the effect to every hero whose slot 2 is above zero, so
            // fallen heroes are skipped.
            if(nHeroId == 100) {
               medproIndex = medType = 0;

               for(i = 0; i <= Hero.f_p_Len; ++i) {
                  if(Hero.n_heroPro[useHero[i]][2] > 0) {
                     initEffect(i, -1, false, true, false, false);
                  }
               }
            } else {
               medproIndex = medType = 0;
               initEffect(KeyPad.P_KEY_INDEX, -1, false, true, false, false);
            }

            initHeroSkill(false);
            resetMove(preHeroId, true);
         }
      } else {
         this.e_UseMed();
         if(!flashM[0].isVisible() && !flashM[1].isVisible() && !flashM[2].isVisible()) {
            // Item 312 is already taken from the bag when its target is picked in keySetHero, and
            // that path leaves CurItemID set, so skipping it here stops a second unit being
            // consumed.
            if(CurItemID != 312) {
               GMenu.useMedicinal(useHero[nHeroId], CurItemID, 1);
               Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
            }

            resetMove(preHeroId, true);
            hToWait(nHeroId);
         }
      }

   }

   private void enemySkillLogic(boolean isUseItme) {
      if(Collision.fightCollision(f_Object[f_M_Max + preEnemyId])) {
         for(byte i = 0; i < f_M_Max; ++i) {
            if((nHeroId == 100 || nHeroId == i) && atkType != 12 && isSprite(f_H_ID[i]) && Hero.n_heroPro[0][2] > 0) {
               initEffect(i, preEnemyId, false, isUseItme, true, false);
            }
         }
      }

      // atkType 12 hits the whole party, so every hero returns to wait, not just nHeroId.
      if(atkType == 12) {
         for(int i = 0; i < f_M_Max; ++i) {
            if(f_Object[i].circleFrame_once_b(1)) {
               hToWait(i);
            }
         }
      } else if(f_Object[useHero[nHeroId]].circleFrame_once_b(1)) {
         hToWait(nHeroId);
      }

      if(f_Object[f_M_Max + preEnemyId].circleFrame_once_b(hittime)) {
         hittime = 1;
         if(atkType == 12) {
            for(int i = 0; i < f_M_Max; ++i) {
               hToWait(i);
            }
         } else {
            hToWait(nHeroId);
         }

         if(isSprite(f_E_ID[preEnemyId])) {
            f_Object[preEnemyId + f_M_Max].setPxPy(this.f_X + this.f_E_DxDy[f_E_Max - 1][preEnemyId][0], this.f_Y + this.f_E_DxDy[f_E_Max - 1][preEnemyId][1], (byte)0);
         } else {
            f_Object[preEnemyId + f_M_Max].setPxPy(this.f_X + this.f_E_DxDy[f_E_Max - 1][preEnemyId][0], this.f_Y + this.f_E_DxDy[f_E_Max - 1][preEnemyId][1], (byte)0);
         }

         if(checkLost()) {
            setState(12);
         } else if(Hero.n_heroPro[0][2] >= 0) {
            resetMove(preEnemyId, false);
         }
      }

   }

   private void keySetHero() {
      // atkType -100 is the command menu; each choice saves the current hero and enemy in
      // preHeroId and preEnemyId so a cancel can restore them.
      if(atkType == -100) {
         if(CGame.IsKeyPressed(524288)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            atkType = 0;
            setState(2);
         } else if(CGame.IsKeyPressed(1048576)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            atkType = -100;
            setState(3);
         } else if(CGame.IsKeyPressed(4194304)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            CurConState = 5;
            atkType = -100;
            setState(5);
            GMenu.setGMenuState(2);
         } else if(CGame.IsKeyPressed(8388608)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            atkType = -100;
            setState(6);
            CurConState = 3;
            GMenu.setGMenuState(4);
            CGame.isShop = true;
         } else if(CGame.IsKeyPressed(2097152)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            atkType = -100;
            setState(14);
         } else if(CGame.IsKeyPressed(16777216)) {
            atkType = -100;
            setState(10);
         }
      } else if(CGame.IsKeyPressed(33554432)) {
         if(KeyPad.ifChoose) {
            // An index below f_M_Max is a hero slot, anything else is an enemy slot.
            if(KeyPad.P_KEY_INDEX < f_M_Max) {
               if(CurItemID != -1) {
                  flashM[this.flashMIndex].setPxPy(f_Object[KeyPad.P_KEY_INDEX].getPx(), f_Object[KeyPad.P_KEY_INDEX].getPy() - 30, (byte)0);
                  flashM[this.flashMIndex].setVisible(true);
                  // Each pick places a flash 30 pixels above the target and advances to the next
                  // of the three flash sprites.
                  this.flashMIndex = (byte)(this.flashMIndex + 1 > 2?0:this.flashMIndex + 1);
                  medproIndex = -1;
                  // Items 316 and 312 only work on a target whose slot 2 is zero (atkHero never
                  // lets it go below zero); any other target gets the error message, and all three
                  // flashes are hidden again before returning.
                  if(CurItemID == 316) {
                     if(Hero.n_heroPro[useHero[KeyPad.P_KEY_INDEX]][2] > 0) {
                        flashM[0].setVisible(false);
                        flashM[1].setVisible(false);
                        flashM[2].setVisible(false);
                        Draw.initErrorMessage("未死亡状态不可用", '\uff00');
                        return;
                     }

                     this.isused = true;
                     this.e_UseMed();
                     GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                     Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                     lvReset(KeyPad.P_KEY_INDEX, true);
                     setState(-1);
                     hToWait(KeyPad.P_KEY_INDEX);
                     nHeroId = this.preHeroId;
                     nEnemyId = this.preEnemyId;
                     CurItemID = -1;
                  } else if(CurItemID > 312) {
                     this.isused = true;
                     this.e_UseMed();
                     GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                     Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                     setState(-1);
                     CurItemID = -1;
                  } else if(CurItemID == 312) {
                     if(Hero.n_heroPro[useHero[KeyPad.P_KEY_INDEX]][2] > 0) {
                        flashM[0].setVisible(false);
                        flashM[1].setVisible(false);
                        flashM[2].setVisible(false);
                        Draw.initErrorMessage("未死亡状态不可用", '\uff00');
                        return;
                     }

                     this.isused = true;
                     this.e_UseMed();
                     GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                     Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                     lvReset(KeyPad.P_KEY_INDEX, true);
                     setState(7);
                     hToWait(KeyPad.P_KEY_INDEX);
                     nHeroId = this.preHeroId;
                     nEnemyId = this.preEnemyId;
                  } else {
                     setState(7);
                  }

                  hToWait(KeyPad.P_KEY_INDEX);
               } else {
                  // Without a selected item, confirming on a hero starts the hero skill instead.
                  initHeroSkill(true);
                  setState(7);
               }
            } else if(CurItemID != -1) {
               flashM[this.flashMIndex].setPxPy(f_Object[KeyPad.P_KEY_INDEX].getPx(), f_Object[KeyPad.P_KEY_INDEX].getPy() - 30, (byte)0);
               flashM[this.flashMIndex].setVisible(true);
               this.flashMIndex = (byte)(this.flashMIndex + 1 > 2?0:this.flashMIndex + 1);
               medproIndex = -1;
               if(CurItemID == 316) {
                  if(Hero.n_heroPro[useHero[KeyPad.P_KEY_INDEX]][2] > 0) {
                     flashM[0].setVisible(false);
                     flashM[1].setVisible(false);
                     flashM[2].setVisible(false);
                     Draw.initErrorMessage("未死亡状态不可用", '\uff00');
                     return;
                  }

                  this.isused = true;
                  this.e_UseMed();
                  GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                  Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                  lvReset(KeyPad.P_KEY_INDEX, true);
                  setState(-1);
                  hToWait(KeyPad.P_KEY_INDEX);
                  KeyPad.P_KEY_INDEX = this.preHeroId;
                  nEnemyId = this.preEnemyId;
                  CurItemID = -1;
               } else if(CurItemID > 312) {
                  this.isused = true;
                  this.e_UseMed();
                  GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                  Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                  setState(-1);
                  CurItemID = -1;
               } else if(CurItemID == 312) {
                  if(Hero.n_heroPro[useHero[KeyPad.P_KEY_INDEX]][2] > 0) {
                     flashM[0].setVisible(false);
                     flashM[1].setVisible(false);
                     flashM[2].setVisible(false);
                     Draw.initErrorMessage("未死亡状态不可用", '\uff00');
                     return;
                  }

                  this.isused = true;
                  this.e_UseMed();
                  GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                  Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                  lvReset(KeyPad.P_KEY_INDEX, true);
                  setState(7);
                  hToWait(KeyPad.P_KEY_INDEX);
                  nHeroId = this.preHeroId;
                  nEnemyId = this.preEnemyId;
                  CurItemID = -1;
               } else {
                  setState(7);
               }

               hToWait(KeyPad.P_KEY_INDEX);
            }

            KeyPad.ifChoose = false;
         }
      } else if(CGame.IsKeyPressed(262144)) {
         if(CurItemID != -1) {
            nHeroId = this.preHeroId;
            nEnemyId = this.preEnemyId;
            CurItemID = -1;
            atkType = -100;
            setState(0);
         } else {
            nHeroId = this.preHeroId;
            nEnemyId = this.preEnemyId;
            atkType = -100;
            setState(0);
         }
      }

   }
}
