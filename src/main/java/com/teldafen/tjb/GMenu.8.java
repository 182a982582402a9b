package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GMenu
{
    public static Image ui_menulist=null;
    public static int GMenu_Type=-1,HeroIndex=0;
    public static int point0=-1,point1=0,point2,point3=0;
    public static int taskLength;
    public static int gMenu_index1=0,gMenu_index2=-1;
    private static int GMENU_MAX;//菜单项数
    public static int[] gMenu_WZ,gBag_WZ={48,51,49,52};//哪些菜单，那些背包
    public static byte [] gBag;//背包的类型
    private static int Bag_WZgap;//背包位置的坐标间隔
    public static short [][] tmpBag;//背包
    public static int tmpBagLen;//背包长度
    public static int Bag_Show_Start=0;//显示的开始值
    public final static int[] sysStr;
    private static boolean isSave=false,saveFinish=false;
    public static int GBAG_MAX;
    private static short nowHelpAboutIndex=0,maxHelpAbout;

    private static void keySystem()
    {
        switch(point1)
        {
            case 0://选择菜单项
                if(CGame.IsKeyPressed(1<<18))
                {
                    freeGMenu();
                    Resourse.setSound(Resourse.nCurrentSoundIndex);
                }
                else if(CGame.IsKeyPressed(1<<17) | CGame.IsKeyPressed((1<<16)|(1<<5)))
                {
                    switch(sysStr[point0])
                    {
                        case 67://保存游戏
                            // In a mini game, save is refused and the return skips point1=1, so
                            // the menu stays on the list.
                            if(Script.isMiniGame==1)
                            {
                                Draw.initErrorMessage("小游戏中不能存档",0xff0000);
                                return;
                            }
                            break;
                        case 69://帮助关于选择界面
                            InitHelpAbout();
                            break;
                    }
                    point1=1;
                }
                else if(CGame.IsKeyPressed((1<<15)|(1<<8)))
                {
                    if(point0<sysStr.length-1)
                        point0++;
                }
                else if(CGame.IsKeyPressed((1<<14)|(1<<2)))
                {
                    if(point0>0)
                        point0--;
                    else if(point0==0)
                        GMenu.menuStateChange(0);
                }
                break;
            case 1:
                // Back only clears the saving flag and returns to the list. The switch below still
                // runs on this same frame with the same point0.
                if(CGame.IsKeyPressed(1<<18))
                {
                    isSave=false;
                    point1=0;
                }
                switch(sysStr[point0])
                {
                    case 68://声音级别
                        if(CGame.IsKeyPressed((1<<13)|(1<<6)))
                        {
                            // The sound level stays within 0..8, and the sound is reapplied after
                            // every change so the new level takes effect at once.
                            if(Resourse.soundLevel<8)
                            {
                                Resourse.soundLevel++;
                                Resourse.setSound(Resourse.nCurrentSoundIndex);
                            }
                        }
                        else if (CGame.IsKeyPressed((1<<12)|(1<<4)))
                        {
                            if(Resourse.soundLevel>0)
                            {
                                Resourse.soundLevel--;
                                Resourse.setSound(Resourse.nCurrentSoundIndex);
                            }
                        }
                        else if(CGame.IsKeyPressed((1<<17)|(1<<16)|(1<<5)))
                            point1=0;
                        break;
                    case 67://保存游戏
                        // isSave stays true from the first confirm until the finished notice is
                        // dismissed with any key, so extra confirm presses never call saveGame
                        // twice.
                        if(saveFinish)
                        {
                            if(CGame.IsAnyKeyPressed())
                            {
                                point1=0;
                                saveFinish=false;
                                isSave=false;
                            }
                        }
                        else if(CGame.IsKeyPressed((1<<17)|(1<<16)|(1<<5)))
                        {
                            if(!isSave)
                            {
                                isSave=true;
                                saveGame((byte)CGame.loadIndex);
                            }
                        }
                        else if(CGame.IsKeyPressed((1<<13)|(1<<12)|(1<<6)|(1<<4)))
                            CGame.loadIndex=(byte)((CGame.loadIndex+1)%2);
                        break;
                    case 69://帮助选择界面
                        // Help scrolls with held keys, so it repeats while the key is down, and it
                        // stays within 0..maxHelpAbout-1.
                        if(CGame.IsKeyHold((1<<14)|(1<<2)))
                        {
                            if(nowHelpAboutIndex>0)
                                nowHelpAboutIndex--;
                        }
                        else if (CGame.IsKeyHold((1<<15)|(1<<8)))
                        {
                            if(nowHelpAboutIndex<maxHelpAbout-1)
                                nowHelpAboutIndex++;
                        }
                        else if(CGame.IsKeyPressed((1<<17)|(1<<16)|(1<<5)))
                            point1=0;
                        break;
                    case 70:
                        if(CGame.IsKeyPressed((1<<17)|(1<<16)|(1<<5)))
                        {
                            CGame.openShutter(13);
                            freeGMenu();
                            // The fight background image is released along with the menu before
                            // the shutter switch.
                            FightingGame.img_FightBG=null;
                        }
                        break;
                    case 75:
                        if(CGame.IsKeyPressed((1<<13)|(1<<12)|(1<<6)|(1<<4)))
                            CGame.loadIndex=(byte)((CGame.loadIndex+1)%2);
                        else if(CGame.IsKeyPressed((1<<17)|(1<<16)|(1<<5)))
                        {
                            // A slot whose entry 3 is -1 is treated as empty and starts a new game
                            // with the special film; any other slot loads the saved game.
                            if(CGame.rmsIndex[CGame.loadIndex][3]==-1)
                            {
                                CGame.newGame=true;
                                CGame.isSpecialFilm=1;
                                CGame.loadGame=false;
                                CGame.openShutter(7);
                            }
                            else
                            {
                                CGame.newGame=false;
                                CGame.loadGame=true;
                                CGame.isSpecialFilm=-100;
                                CGame.openShutter(7);
                            }
                            GMenu.freeGMenu();
                        }
                        break;
                }
                break;
        }
    }

    private static void keyTask()
    {
        if(CGame.IsKeyPressed(1<<18))
        {
            GMenu.freeGMenu();
            Resourse.setSound(Resourse.nCurrentSoundIndex);
        }
        else if(CGame.IsKeyPressed(1<<17) | CGame.IsKeyPressed((1<<16)|(1<<5)))
        {
            CGame.keyTaskMessage(point1);
        }
        else if(CGame.IsKeyPressed((1<<15)|(1<<8)))
        {
            // The task list scrolls in pages of 5. With taskLength 12 the start goes 0, then 5,
            // then 10 and stops, and going back always lands on 0.
            if(point3<taskLength-5)
                point3+=5;
        }
        else if (CGame.IsKeyPressed((1<<14)|(1<<2)))
            if(point3>0 )
                point3-=5;
    }

    public static boolean keyMenuChoose()
    {
        // This returns false only when the menu has just been freed, so the caller can stop using
        // menu state for this frame.
        if(CGame.IsKeyPressed((1<<18)))
        {
            GMenu.freeGMenu();
            Resourse.setSound(Resourse.nCurrentSoundIndex);
            return false;
        }
        else if((CGame.IsKeyPressed((1<<15)|(1<<8)) | CGame.IsKeyPressed((1<<16)|(1<<5)))|CGame.IsKeyPressed((1<<17)))
        {
            // The pet node (46) can be opened only when at least one pet exists.
            if(gMenu_WZ[gMenu_index1]==46)//宠物节点
            {
                if(Hero.f_Len_pet>0)
                    menuStateChange(gMenu_index1+1);
            }
            else
                menuStateChange(gMenu_index1+1);
        }
        else if(CGame.IsKeyPressed((1<<13)|(1<<6)))
        {
            point1=0;//重新选择背包，从头开始
            // Left and right both restart the bag cursor and re-seed per-node state. Node 47
            // reloads four categories, the pet node selects the first pet and HeroIndex 2, and
            // nodes 0 and 27 select HeroIndex 0.
            if(gMenu_WZ[gMenu_index1]==47)
            {
                initBagVal(new int[]{49,50,51,52},new byte[]{2,1,3,0});
            }
            else if(gMenu_WZ[gMenu_index1]==46)
            {
                Pet.PetIndex=0;
                HeroIndex=2;
            }
            else if(gMenu_WZ[gMenu_index1] ==0 || gMenu_WZ[gMenu_index1] ==27)
            {
                HeroIndex=0;
            }
        }
        else if(CGame.IsKeyPressed((1<<12)|(1<<4)))
        {
            point1=0;//重新选择背包，从头开始
            if(gMenu_WZ[gMenu_index1]==47)
            {
                initBagVal(new int[]{49,50,51,52},new byte[]{2,1,3,0});
            }
            else if(gMenu_WZ[gMenu_index1]==46)//宠物
            {
                Pet.PetIndex=0;
                HeroIndex=2;
            }
            else if(gMenu_WZ[gMenu_index1] == 0 || gMenu_WZ[gMenu_index1] == 27)
            {
                HeroIndex=0;
            }
        }
        return true;
    }

    private static void keyHeroPro()
    {
        if(CGame.IsKeyPressed((1<<14)|(1<<2))|CGame.IsKeyPressed((1<<18)))
        {
            GMenu.freeGMenu();
            Resourse.setSound(Resourse.nCurrentSoundIndex);
        }
        else if (CGame.IsKeyPressed((1<<16)|(1<<5)))
            GMenu.menuStateChange(8);
        else if(CGame.IsKeyPressed((1<<12)|(1<<4)))
        {
            if(HeroIndex>0)
                HeroIndex--;
            Equip.equipTrim();
        }
        else if(CGame.IsKeyPressed((1<<13)|(1<<6)))
        {
            // When HeroIndex is already at getHeroLen(), this key moves it back one instead of
            // wrapping.
            if(HeroIndex<GMenu.getHeroLen())
                HeroIndex++;
            else if(HeroIndex>0)
                HeroIndex--;
            // Switching heroes this way resets the equipment cursors before re-trimming.
            Equip.onUseIndex=Equip.chooseIndex=0;
            Equip.equipTrim();
        }
    }
    public static int getHeroLen()
    {
        int templen=-1;
        // This counts the i in 0..f_Len for which f_Id[i]==i and returns that count minus one,
        // which is the highest usable HeroIndex. With f_Id={0,1,5} and f_Len=2 it returns 1, and
        // with no match it returns -1. f_Id needs at least f_Len+1 entries.
        for(int i=0;i<=Hero.f_Len;i++)
            if(Hero.f_Id[i]==i)
            {
                templen++;
            }
        return templen;
    }

    private static void keyBag()
    {
        switch(point1)
        {
            case 0:
                if(CGame.IsKeyPressed(1<<18))
                {
                    // What back does here depends on GMenu_Type. Type 0 also restores the sound.
                    // Type 5 frees the menu before resuming the script, so the script continues
                    // with no menu open.
                    switch(GMenu_Type)
                    {
                        case 0:
                            freeGMenu();
                            Resourse.setSound(Resourse.nCurrentSoundIndex);
                            break;
                        case 1://店铺
                        case 2:
                        case 4:
                            freeGMenu();
                            break;
                        case 5:
                            freeGMenu();//放掉GMENU，继续回到脚本
                            Script.runScript();
                            break;
                    }
                }
                else if (CGame.IsKeyPressed(1<<17) | CGame.IsKeyPressed((1<<16)|(1<<5)))
                {
                    point1++;
                }
                else if (CGame.IsKeyPressed((1<<13)|(1<<6)))
                {
                    // This runs only when there is more than one category.
                    if(gMenu_index2<=GBAG_MAX-1 && GBAG_MAX >1 )
                    {
                        // The list being filtered depends on context: shopMenu 100 uses Hero.Shop,
                        // fight states 3 and 8 use Hero.fightShop, and anything else shows the
                        // hero's own bag for the current category.
                        if(CGame.shopMenu[CGame.shopMenuIndex]==100)
                        {
                            shopFilter(gMenu_index2,gBag[gMenu_index2],Hero.Shop);
                        }
                        else if(FightingGame.CurConState==3||FightingGame.CurConState==8)
                            shopFilter(gMenu_index2,gBag[gMenu_index2],Hero.fightShop);
                        else BagFilter(gMenu_index2,gBag[gMenu_index2]);//显示背包里面的物品所在列表
                    }
                }
                else if (CGame.IsKeyPressed((1<<12)|(1<<4)))
                {
                    if(gMenu_index2>0 && GBAG_MAX >1)
                    {
                        // This steps back one category before refiltering, so gMenu_index2 never
                        // goes below 0.
                        gMenu_index2--;
                        if(CGame.shopMenu[CGame.shopMenuIndex]==100)
                        {
                            shopFilter(gMenu_index2,gBag[gMenu_index2],Hero.Shop);
                        }
                        else if(FightingGame.CurConState==3||FightingGame.CurConState==8)
                            shopFilter(gMenu_index2,gBag[gMenu_index2],Hero.fightShop);
                        else BagFilter(gMenu_index2,gBag[gMenu_index2]);
                    }
                }
                break;
            default://点击进入小图标的界面
                if(CGame.IsKeyPressed(1<<18))
                {
                    switch(GMenu_Type)
                    {
                        case 0:
                        case 1:
                            // For types 0 and 1, back only leaves the grid and returns to the
                            // category row. The scroll start is reset so that the next entry
                            // begins at the top.
                            Bag_Show_Start=0;//一般来说，退出的时候应该把这个变量赋0
                            point1=0;
                            break;
                        case 2:
                        case 4:
                            freeGMenu();
                            break;
                        case 5:
                            freeGMenu();//放掉GMENU，继续回到脚本
                            Script.runScript();
                            break;
                    }
                }
                else if (CGame.IsKeyPressed(1<<17) | CGame.IsKeyPressed((1<<16)|(1<<5)))
                {
                    // Items sit in a 5-column grid where point0 is the column (0..4) and point1-1
                    // is the row, so the slot index is point0+(point1-1)*5; for example point0=2
                    // and point1=3 give slot 12. Confirm does nothing unless that slot is below
                    // tmpBagLen.
                    if(tmpBagLen-1>=point0+(point1-1)*5)//所选位置有物品
                    {
                        switch(gBag_WZ[gMenu_index2])
                        {
                            case 48:
                                switch(GMenu_Type)
                                {
                                    case 1:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100)
                                        {
                                            int tmpitemprice=tmpBag[point0 + (point1 - 1)*5][5];
                                            initCountMenu((byte)1,9,(int)tmpBag[point0 + (point1 - 1)*5][0],(int)tmpBag[point0 + (point1 - 1)*5][2],tmpitemprice);
                                        }
                                        else
                                            initCountMenu((byte)2,(int)tmpBag[point0 + (point1 - 1)*5][13],(int)tmpBag[point0 + (point1 - 1)*5][6],(int)tmpBag[point0 + (point1 - 1)*5][2],tmpBag[point0 + (point1 - 1)*5][5]>>1);
                                        break;
                                    case 5:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100)
                                        {
                                            int tmpitemprice=tmpBag[point0 + (point1 - 1)*5][5];
                                            initCountMenu((byte)1,9,(int)tmpBag[point0 + (point1 - 1)*5][0],(int)tmpBag[point0 + (point1 - 1)*5][2],tmpitemprice);
                                        }
                                        else
                                            initCountMenu((byte)2,(int)tmpBag[point0 + (point1 - 1)*5][13],(int)tmpBag[point0 + (point1 - 1)*5][6],(int)tmpBag[point0 + (point1 - 1)*5][2],tmpBag[point0 + (point1 - 1)*5][5]>>1);
                                        break;
                                }
                                break;
                            case 49:
                                switch(GMenu_Type)
                                {
                                    case 0://背包
                                        initUse(new int[]{53},tmpBag[point0 + (point1 - 1)*5][0]);
                                        break;
                                    case 1://店铺
                                    case 4:
                                    case 5:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100 || FightingGame.CurConState==3||FightingGame.CurConState==8)
                                        {
                                            // In fight states 3 and 8 the shop price is doubled,
                                            // and in the shop list (shopMenu 100) it is used as
                                            // is; for a price of 30 that gives 60 or 30.
                                            int tmpitemprice=(FightingGame.CurConState==3||FightingGame.CurConState==8)?(tmpBag[point0 + (point1 - 1)*5][2]<<1):tmpBag[point0 + (point1 - 1)*5][2];
                                            initCountMenu((byte)1,9,(int)tmpBag[point0 + (point1 - 1)*5][0],tmpitemprice);
                                        }
                                        else
                                            initCountMenu((byte)2,(int)tmpBag[point0 + (point1 - 1)*5][1],(int)tmpBag[point0 + (point1 - 1)*5][0],tmpBag[point0 + (point1 - 1)*5][2]>>1);
                                        break;
                                }
                                break;
                            case 50:
                                // tmpid is declared in case 50's scope but that scope is the whole
                                // switch block, so case 51 must assign it again before reading it;
                                // moving the declaration into a block would break case 51.
                                short tmpid=tmpBag[point0 + (point1 - 1)*5][0];
                                switch(GMenu_Type)
                                {
                                    case 0:
                                        initUse(new int[]{120},tmpBag[point0 + (point1 - 1)*5][0]);
                                        break;
                                    case 1:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100 || FightingGame.CurConState==3||FightingGame.CurConState==8)
                                        {
                                            int tmpitemprice=tmpBag[point0 + (point1 - 1)*5][2];
                                            initCountMenu((byte)1,9,(int)tmpBag[point0 + (point1 - 1)*5][0],(FightingGame.CurConState==3||FightingGame.CurConState==8)?tmpitemprice<<1:tmpitemprice);
                                        }
                                        else
                                            initCountMenu((byte)2,(int)tmpBag[point0 + (point1 - 1)*5][1],(int)tmpBag[point0 + (point1 - 1)*5][0],tmpBag[point0 + (point1 - 1)*5][2]>>1);
                                }
                                break;
                            case 51:
                                switch(GMenu_Type)
                                {
                                    case 0:
                                        tmpid=tmpBag[point0 + (point1 - 1)*5][0];
                                        // Item ids pack a group and an entry as group*100+entry,
                                        // so id 312 reads ITEM_LIST[3][12]. The item is offered
                                        // for use only when column 2 of that entry is not -1.
                                        if(Hero.ITEM_LIST[tmpid/100][tmpid%100][2] != -1)
                                            initUse(new int[]{53},tmpBag[point0 + (point1 - 1)*5][0]);
                                        break;
                                    case 1:
                                    case 4:
                                    case 5:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100 || FightingGame.CurConState==3||FightingGame.CurConState==8)
                                        {
                                            int tmpitemprice=tmpBag[point0 + (point1 - 1)*5][2];
                                            initCountMenu((byte)1,9,(int)tmpBag[point0 + (point1 - 1)*5][0],(FightingGame.CurConState==3||FightingGame.CurConState==8)?tmpitemprice<<1:tmpitemprice);
                                        }
                                        else
                                            initCountMenu((byte)2,(int)tmpBag[point0 + (point1 - 1)*5][1],(int)tmpBag[point0 + (point1 - 1)*5][0],(int)tmpBag[point0 + (point1 - 1)*5][2]>>1);
                                        break;
                                    case 2:
                                        tmpid=tmpBag[point0 + (point1 - 1)*5][0];
                                        FightingGame.CurItemID=tmpid;
                                        freeGMenu();
                                        break;
                                }
                                break;
                            case 29:
                            {
                                initCountMenu((byte)1,100,(int)tmpBag[point0 + (point1 - 1)*5][1],(int)tmpBag[point0 + (point1 - 1)*5][0],2);
                            }
                            break;
                            case 52:
                                switch(GMenu_Type)
                                {
                                    case 1:
                                    case 4:
                                    case 5:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100 || FightingGame.CurConState==3||FightingGame.CurConState==8)
                                        {
                                            int tmpitemprice=(FightingGame.CurConState==3||FightingGame.CurConState==8)?(tmpBag[point0 + (point1 - 1)*5][2]<<1):tmpBag[point0 + (point1 - 1)*5][2];
                                            initCountMenu((byte)1,9,(int)tmpBag[point0 + (point1 - 1)*5][0],tmpitemprice);
                                        }
                                        else
                                            initCountMenu((byte)2,(int)tmpBag[point0 + (point1 - 1)*5][1],(int)tmpBag[point0 + (point1 - 1)*5][0],tmpBag[point0 + (point1 - 1)*5][2]>>1);
                                        break;
                                }
                                break;
                        }
                    }
                }
                else if(CGame.IsKeyPressed((1<<13)|(1<<6)))
                {
                    if(point0<4)
                    {
                        point0++;
                    }
                }
                else if(CGame.IsKeyPressed((1<<12)|(1<<4)))
                {
                    if(point0>0)//左右移动
                    {
                        point0--;
                    }
                }
                else if(CGame.IsKeyPressed((1<<14)|(1<<2)))
                {
                    if(point1>3 && !(point1==1 && GBAG_MAX ==1))
                    {
                        point1-=3;
                    }
                    // If the cursor row moves above the first visible row, the view scrolls up by
                    // 3 rows but never below 0.
                    if(point1>0 && point1-1<Bag_Show_Start)
                    {
                        if(Bag_Show_Start<3)
                            Bag_Show_Start=0;
                        else
                        {
                            Bag_Show_Start-=3;
                        }
                    }
                }
                else if(CGame.IsKeyPressed((1<<15)|(1<<8)))
                {
                    // The row number is capped so point1 never exceeds 20. For example it goes 16
                    // to 19 with +3, and then jumps to 20.
                    if(point1<17)
                        point1+=3;
                    else
                    {
                        point1=20;
                    }
                    if(Bag_Show_Start+3<=point1-1)
                    {
                        Bag_Show_Start+=3;
                    }
                    else
                    {
                        Bag_Show_Start=17;
                    }
                }
                break;
        }
    }
    /*
     * 方法说明：初始化背包的物品种类
     * WZ:背包各项的标识
     * bagType:背包各项的类型
     */
    public static void initBagVal(int[] WZ,byte [] bagType)
    {
        // Both arrays are copied, so later changes to the caller's arrays do not affect the menu.
        // bagType must be at least as long as WZ, because gBag is read at every index below
        // GBAG_MAX.
        gBag_WZ=new int[WZ.length];
        gBag=new byte[bagType.length];
        System.arraycopy(WZ,0,gBag_WZ,0,WZ.length);
        System.arraycopy(bagType,0,gBag,0,bagType.length);
        GBAG_MAX=gBag_WZ.length;
        // The 450-pixel span is split into GBAG_MAX+1 equal gaps; 4 categories give a gap of 90.
        // With an empty WZ the divisor is 1 and the gap is 450.
        Bag_WZgap=450/(GBAG_MAX+1);
        gMenu_index2=0;//总是从背包的第一项开始
    }
    public static void drawArrows(Graphics g,int x,int y)
    {
        Draw.SetClip(g,x,y,27,27);
    }
    private static void drawMenuList(Graphics g)
    {
        // The list is drawn only when there are more than 4 entries. Rows are 60 px apart starting
        // at y=8, and each label sits 17 px below its row top.
        if(GMENU_MAX>4)
        {
            for(int i=0;i<GMENU_MAX;i++)
            {
                if(gMenu_index1==i)//选中项
                {
                    // The selected row uses the second 57-px frame of ui_menulist and the other
                    // rows use the first; each row draws two halves at x=7 and x=57.
                    Draw.DrawRegion(g,ui_menulist,57,0,57,45,2,7,i*60+8);
                    Draw.DrawRegion(g,ui_menulist,57,0,57,45,0,57,i*60+8);
                    Draw.drawHZ(g,Resourse.hzkIndex[gMenu_WZ[i]],45,i*60+25,0xfdffc1,-1,20);
                }
                else
                {
                    Draw.DrawRegion(g,ui_menulist,0,0,57,45,0,7,i*60+8);
                    Draw.DrawRegion(g,ui_menulist,0,0,57,45,2,57,i*60+8);
                    Draw.drawHZ(g,Resourse.hzkIndex[gMenu_WZ[i]],45,i*60+25,0xffffff,-1,20);
                }
            }
        }
    }
}
