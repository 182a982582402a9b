package com.teldafen.tjb;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Main canvas. Nearly all state is static and shared by the dialog, fight-end, pause, finish and
 * save screens, so every screen reads and writes the same fields.
 */
public class CGame extends Canvas implements Runnable
{
    public static boolean showSMS = true;
    public static boolean openScene = false;
    public static int s_time = 0;
    private static byte sendTurn = 0;
    /**
     * One byte per id, 18 in all. Saved as bytes 0-17 of record 1 in "gqjl_l3", with sendTurn as
     * byte 18.
     */
    public static byte[] smsIdIndex = new byte[18];
    public static byte LQ_COST_MUl = 1;
    public static boolean smsOn = true;
    public static int loadIndex = 0;
    public static byte nowWorldIndex = 7;
    public static boolean isBossFightingLoop = false;
    public static boolean isFightingLoop = false;
    public static boolean continueScript = false;
    private static int nowHeroCollisionActor = -1;
    /**
     * -6 is set only by keyTaskMessage. keyDialog takes it as the signal to restore the ids saved
     * in preNpcNameId and preNpcShowId.
     */
    private static int nowNpcShowId = -100;
    public static int nowNpcNameId = -1;
    /**
     * Name box height is the font line spacing plus 6 px of padding.
     */
    private static final int nameH = Data.FONT_SPACE + 6;
    private static int preNpcNameId = -1;
    private static int preNpcShowId = -1;
    private static byte dialogType = 0;
    public static boolean openDialog = false;
    private static boolean openStoryHint = false;
    private static int dialog_index_after = 0;
    private static int dialog_index_befor = 0;
    private static String dialogNpcName = "";
    private static int dialogNpcName_Len = 0;
    private static int dialogTime = 0;
    private static int dialogDefColor = 12758616;
    public static boolean firstFight = false;
    private static char[] npcDialog;
    private static int ptStrLen = 0;
    private static boolean isGameWin = false;
    private static byte qqPointBoss = 0;
    /**
     * One bit per boss id. Java int shifts use only the low 5 bits, so ids must stay in 0..31 or
     * they share bits.
     */
    private static int qqPointBossList = 0;
    public static FightingGame fg;
    private static Image loading;
    public static byte rmsNewIndex = -1;
    private static int dialogColor;
    
    /**
     * Saves the current NPC ids before overwriting them with -6, so closing this message puts them
     * back. continueScript is cleared so closing the message does not advance the script.
     */
    public static void keyTaskMessage(final int taskId) {
        CGame.preNpcNameId = CGame.nowNpcNameId;
        CGame.preNpcShowId = CGame.nowNpcShowId;
        CGame.nowNpcNameId = -6;
        CGame.nowNpcShowId = -6;
        // Type -6 is below -5 and is not -7, so no face animation and no story hint are started.
        initDialog("提示:" + Script.TaskName[taskId], (byte)CGame.nowNpcNameId, (byte)0);
        CGame.continueScript = false;
    }
    
    /**
     * Runs only while the box id is not yet recorded as open. It grants the contents, records the
     * box, hides it and clears the collision, so a box pays out once.
     */
    private void keyBox() {
        if (!getBoxOpen(Resourse.Object[CGame.nowNpcShowId].getBoxId())) {
            switch (Resourse.Object[CGame.nowNpcShowId].getBoxItemType()) {
                case 0:
                    initBXBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemType(), Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-9);
                    break;
                case 1:
                    initBXBox((byte)1, Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-10);
                    break;
                case 2:
                    initBXBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemType(), Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-11);
                    break;
                case 3:
                    initBXBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemType(), Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-4);
                    break;
                case 4:
                    // Money and LingQi counts are stored in hundreds. A count of 3 grants 300.
                    initMoneyBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemNum() * 100);
                    break;
                case 5:
                    initLingQiBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemNum() * 100);
                    break;
                case 6:
                    initEquipBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemType(), Resourse.Object[CGame.nowNpcShowId].getBoxEquipType(), Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-12);
                    break;
                default:
                    break;
            }
            setBoxOpen(Resourse.Object[CGame.nowNpcShowId].getBoxId());
            Resourse.Object[CGame.nowNpcShowId].setVisible(false);
            CGame.nowHeroCollisionActor = -1;
            return;
        }
    }
    
    /**
     * The message is copied into npcDialog, and paging indexes into that copy. A face of 0 means
     * the default face 6.
     */
    public static void initDialog(final String msg, final byte type, final byte face) {
        CGame.npcDialog = new char[msg.length()];
        System.arraycopy(msg.toCharArray(), 0, CGame.npcDialog, 0, CGame.npcDialog.length);
        for (int i = 0; i < CGame.npcDialog.length - 1; ++i) {
            if (CGame.npcDialog[i] == '0' && CGame.npcDialog[i + 1] == '\u952e') {
                CGame.npcDialog[i] = '0';
            }
            else if (CGame.npcDialog[i] == '9' && CGame.npcDialog[i + 1] == '\u952e') {
                CGame.npcDialog[i] = '9';
            }
        }
        CGame.dialogNpcName = getDialogNpcName(type);
        if (CGame.dialogNpcName != null) {
            // Width is the character count times FONT_SIZE_W plus 10. An empty name gives exactly
            // 10, which drawDialog treats as no name box.
            CGame.dialogNpcName_Len = CGame.dialogNpcName.length() * Data.FONT_SIZE_W + 10;
        }
        CGame.openDialog = true;
        CGame.dialogType = type;
        CGame.dialogTime = 0;
        // Types above -5 animate the face of the first visible object whose NPC id matches. This
        // is skipped during boss fights.
        if (CGame.dialogType > -5 && !CGame.isBossFightingLoop) {
            for (int j = 0; j < Resourse.object_length; ++j) {
                if (Resourse.Object[j].isVisible() && Resourse.Object[j].getNpcId() == type) {
                    Script.initFaceShow(Resourse.Object[j], (byte)((face == 0) ? 6 : face), false);
                    break;
                }
            }
        }
        else if (CGame.dialogType == -7) {
            CGame.openStoryHint = true;
        }
    }
    
    /**
     * Ids at or below -7 get an empty name. A head image is loaded only if none is loaded yet, so
     * an earlier head stays until keyDialog clears it. Non-negative ids must be valid indexes into
     * Script.NpcName.
     */
    private static String getDialogNpcName(final byte npcID) {
        String string;
        if (npcID <= -7) {
            string = "";
        }
        else {
            switch (npcID) {
                case 20: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/h1");
                    }
                    string = Script.NpcName[npcID];
                    break;
                }
                case 24: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/1");
                    }
                    string = Script.NpcName[npcID];
                    break;
                }
                case 62: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/5");
                    }
                    string = Script.NpcName[npcID];
                    break;
                }
                case -2: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/h1");
                    }
                    // Maps hero ids to HeroName indexes: -2 gives 0, -3 gives 1.
                    string = Hero.HeroName[-(npcID + 2)];
                    break;
                }
                case -3: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/h2");
                    }
                    string = Hero.HeroName[-(npcID + 2)];
                    break;
                }
                case -6: {
                    string = "任务提示";
                    break;
                }
                case -5: {
                    string = "提示";
                    break;
                }
                case 1:
                case 4:
                case 5:
                case 60: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/" + npcID);
                    }
                    string = Script.NpcName[npcID];
                    break;
                }
                default: {
                    string = Script.NpcName[npcID];
                    break;
                }
            }
        }
        return string;
    }
    
    /**
     * Nothing is drawn for the first two frames. keyDialog also ignores input until dialogTime
     * reaches 2.
     */
    private void drawDialog(final Graphics g) {
        if (CGame.openDialog) {
            if (CGame.openStoryHint) {
                if (CGame.dialogTime < 2) {
                    ++CGame.dialogTime;
                }
                else {
                    // The story hint is a single full-width band centred on y = 180, nameH + 8
                    // pixels tall.
                    Draw.drawUIbg(g, 0, 180 - (CGame.nameH >> 1) - 4, 640, CGame.nameH + 8, 0);
                    // dialog_index_after holds the index of the first character not drawn.
                    // keyDialog pages from there.
                    CGame.dialog_index_after = drawStr_Center(g, 320, 180 - Data.FONT_SIZE_H_MID, CGame.npcDialog, CGame.dialog_index_befor, 1, 604, 9350625, 1 | 0x10);
                }
            }
            else if (CGame.dialogTime < 2) {
                ++CGame.dialogTime;
            }
            else {
                int dialogFontColor = 9350625;
                boolean isSimpleDialog = false;
                if (CGame.dialogType == -5) {
                    dialogFontColor = 16776960;
                }
                else if (CGame.dialogType == -6) {
                    dialogFontColor = 9350625;
                    isSimpleDialog = false;
                }
                // The name box is drawn only for a non-empty name (length above 10). With a head
                // image it sits at the right edge and the head at the left.
                if (CGame.dialogNpcName_Len > 10 && CGame.dialogNpcName != null) {
                    if (GMenu.menu_Head != null) {
                        Draw.drawUIbox(g, 640 - CGame.dialogNpcName_Len - 10, 288 - CGame.nameH + 1, CGame.dialogNpcName_Len + 10, CGame.nameH, 0);
                        Draw.drawString(g, CGame.dialogNpcName, 640 - (CGame.dialogNpcName_Len >> 1) - 5, 288 - (CGame.nameH >> 1) + 1, 3, dialogFontColor);
                        Draw.DrawImage(g, GMenu.menu_Head, 0, 0, 288, 36);
                    }
                    else if (isSimpleDialog) {
                        Draw.drawUIbox(g, 0, 108 - CGame.nameH + 1, CGame.dialogNpcName_Len + 10, CGame.nameH, 0);
                        Draw.drawString(g, CGame.dialogNpcName, (CGame.dialogNpcName_Len >> 1) + 5, 108 - (CGame.nameH >> 1) + 1, 3, dialogFontColor);
                    }
                    else {
                        Draw.drawUIbox(g, 0, 288 - CGame.nameH + 1, CGame.dialogNpcName_Len + 10, CGame.nameH, 0);
                        Draw.drawString(g, CGame.dialogNpcName, (CGame.dialogNpcName_Len >> 1) + 5, 288 - (CGame.nameH >> 1) + 1, 3, dialogFontColor);
                    }
                }
                if (isSimpleDialog) {
                    Draw.SetClip(g);
                    Draw.DrawImage(g, Draw.imgDialogBG, 1, 0, 144, 20);
                    Draw.DrawImage(g, Draw.imgDialogBG, 0, 0, 108, 20);
                    // Two lines per page, starting at dialog_index_befor.
                    CGame.dialog_index_after = drawStr(g, 10, 144, CGame.npcDialog, CGame.dialog_index_befor, 2, 620, dialogFontColor, 32 | 0x1);
                }
                else {
                    Draw.SetClip(g);
                    Draw.DrawImage(g, Draw.imgDialogBG, 1, 0, 324, 20);
                    Draw.DrawImage(g, Draw.imgDialogBG, 0, 0, 288, 20);
                    CGame.dialog_index_after = drawStr(g, 10, 324, CGame.npcDialog, CGame.dialog_index_befor, 2, 620, dialogFontColor,36);
                }
            }
        }
    }
    
    /**
     * With no dialog open, Script is asked for the next one. Otherwise each accepted key shows the
     * next page, or closes the dialog once all characters have been shown.
     */
    private void keyDialog() {
        if (!CGame.openDialog) {
            Script.checkDialog();
        }
        else if (CGame.dialogTime >= 2) {
            if (CGame.dialog_index_after < CGame.npcDialog.length) {
                CGame.dialog_index_befor = CGame.dialog_index_after;
                // Carries the current # colour over to the next page.
                CGame.dialogDefColor = CGame.dialogColor;
            }
            else {
                CGame.dialogDefColor = 12758616;
                CGame.npcDialog = null;
                CGame.dialog_index_after = 0;
                CGame.dialog_index_befor = 0;
                CGame.openDialog = false;
                CGame.openStoryHint = false;
                Script.breakFace();
                // Puts back the ids saved by keyTaskMessage.
                if (CGame.nowNpcShowId == -6) {
                    CGame.nowNpcNameId = CGame.preNpcNameId;
                    CGame.nowNpcShowId = CGame.preNpcShowId;
                }
                if (CGame.continueScript) {
                    if (GMenu.menu_Head != null) {
                        GMenu.menu_Head = null;
                    }
                    // Cleared before runScript, so a value the script sets while running is kept.
                    CGame.continueScript = false;
                    Script.runScript();
                }
            }
        }
    }
    
    /**
     * Draws up to count lines of text. '#' plus a digit switches the color,
     * '$' restores the default color and '^' starts a new line.
     */
    public int drawStr(final Graphics g, final int x, final int y, final char[] data, int fCount, final int count, final int screen_width, final int color, final int anchor) {
        // Returns the index of the first character not drawn; size means everything was drawn.
        // Each glyph advances a fixed 20 px. With a width of 620, a line wraps after 30 glyphs,
        // because 30 * 20 = 600 is not below 620 - 20.
        g.setColor(color);
        g.setFont(Data.FONT_SMALL);
        final int size = data.length;
        int i = 0;
        lines:
        while (i < count) {
            int fwidth = 0;
            while (fCount <= size - 1) {
                if (data[fCount] == '#') {
                    // '#' must be followed by a digit character, or parseInt throws. Digits
                    // outside 1-7 keep the previous colour. Colours are 0xRRGGBB as
                    // Graphics.setColor takes them, e.g. 16711680 = 0xFF0000.
                    final int colorCount = Integer.parseInt(String.valueOf(data[fCount + 1]));
                    switch (colorCount) {
                        case 1: {
                            CGame.dialogColor = 16777215;
                            break;
                        }
                        case 2: {
                            CGame.dialogColor = 16711680;
                            break;
                        }
                        case 3: {
                            CGame.dialogColor = 65280;
                            break;
                        }
                        case 4: {
                            CGame.dialogColor = 255;
                            break;
                        }
                        case 5: {
                            CGame.dialogColor = 16776960;
                            break;
                        }
                        case 6: {
                            CGame.dialogColor = 16711935;
                            break;
                        }
                        case 7: {
                            CGame.dialogColor = 65535;
                            break;
                        }
                    }
                    g.setColor(CGame.dialogColor);
                    fCount += 2;
                    continue;
                }
                if (data[fCount] == '$') {
                    g.setColor(12758616);
                    ++fCount;
                    CGame.dialogColor = 12758616;
                    continue;
                }
                // '^' ends the current line without drawing anything.
                if (data[fCount] == '^') {
                    if (++fCount > size - 1) {
                        return fCount;
                    }
                }
                else {
                    g.drawChar(data[fCount], x + fwidth, Data.FONT_SPACE * i + y, anchor);
                    fwidth += 20;
                    if (++fCount > size - 1) {
                        return fCount;
                    }
                    if (fwidth < screen_width - 20) {
                        continue;
                    }
                }
                ++i;
                continue lines;
            }
            break;
        }
        return fCount;
    }
    
    /**
     * Lines are measured with the real font width. The string grows one character at a time until
     * it reaches screen_width, then one fewer is drawn, so every drawn line is narrower than
     * screen_width. Returns the next index, or size once the text is finished.
     */
    public int drawStr_Center(final Graphics g, final int x, final int y, final char[] data, int fCount, final int count, final int screen_width, final int color, final int anchor) {
        g.setColor(color);
        g.setFont(Data.FONT_SMALL);
        final int size = data.length;
        int i = 0;
        lines:
        while (i < count) {
            int j = 1;
            while (fCount < size) {
                final int fwidth = Data.FONT_SMALL.charsWidth(data, fCount, j);
                if (fwidth >= screen_width) {
                    g.drawChars(data, fCount, j - 1, x, y + Data.FONT_SPACE * i, anchor);
                    fCount += j - 1;
                    ++i;
                    continue lines;
                }
                if (fCount + j < size) {
                    ++j;
                }
                else {
                    g.drawChars(data, fCount, j, x, y + Data.FONT_SPACE * i, anchor);
                    fCount += j;
                    return fCount;
                }
            }
            break;
        }
        return fCount;
    }
    
    private static void InitGameNext() {
        InitLoadGame();
        isBossFightingLoop = (isFightingLoop = false);
    }
    
    private void DrawGameNext(final Graphics g) {
        DrawLoadGame(g);
    }
    
    private void KeyGameNext() {
        Resourse.hideSoundNotify();
        Resourse.freeGame();
        InitMainMenuRes();
        Resourse.setSound((byte)2);
        closeShutter(4);
    }
    
    private static void InitFightEnd() {
        InitLoadGame();    
    }
    
    private void DrawFightEnd(final Graphics g) {
        DrawLoadGame(g);
    }
    
    /**
     * Fight teardown runs one step on each of the s_time values 2, 6, 10, 14 and 20. Other values
     * do nothing.
     */
    private void KeyFightEnd() {
        switch (CGame.s_time) {
            case 2: {
                Resourse.hideSoundNotify();
                break;
            }
            case 6: {
                if (CGame.fg != null) {
                    CGame.fg.freeFightingRes();
                    CGame.fg = null;
                    break;
                }
                break;
            }
            case 10: {
                Resourse.reSetWorldXY();
                break;
            }
            case 14: {
                Resourse.setSound(Resourse.getSenceMusic(CGame.nowWorldIndex));
                break;
            }
            case 20: {
                // The fight flags are read here before being cleared below. A boss fight closes
                // shutter 9 and resumes the script; a normal fight closes shutter 10.
                if (CGame.isBossFightingLoop) {
                    closeShutter(9);
                    Script.runScript();
                }
                else if (CGame.isFightingLoop) {
                    closeShutter(10);
                }
                if (CGame.firstFight) {
                    Hero.initEqu(false);
                }
                if (CGame.loading != null) {
                    CGame.loading = null;
                }
                Resourse.releaseRecord();
                CGame.isBossFightingLoop = false;
                CGame.isFightingLoop = false;
                break;
            }
        }
    }
    
    public static void InitGamePause() {
        // Refreshes buff values for slots 0 to 6.
        for (int i = 0; i < 7; ++i) {
            FightingGame.getBuffPro(i);
        }
        if ((GMenu.menuState == 1) | (GMenu.menuState == 0)) {
            Equip.equipTrim();
        }
    }
    
    private void DrawGamePause(final Graphics g) {
        // Page 8 draws the fight behind the menu; any other page draws the map. The dialog is
        // drawn over the menu.
        switch (GMenu.returnPage) {
            case 8: {
                CGame.fg.drawFighting(g);
                break;
            }
            default: {
                MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
                Draw.drawSceneSprite(g);
                break;
            }
        }
        GMenu.drawGMenu(g);
        drawDialog(g);
    }
    
    private void KeyGamePause() {
        // An open dialog takes all input, and the menu gets keys only when no dialog is open.
        if (CGame.openDialog) {
            if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
                keyDialog();
            }
        }
        else {
            GMenu.keyGMenu();
        }
    }
    
    private static void InitFinishGame() {
        isGameWin = false;
    }
    
    private void DrawFinishGame(final Graphics g) {
        MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
        Draw.drawSceneSprite(g);
        Draw.SetClip(g, 232, 78, 176, 204);
        if (CGame.isGameWin) {
            Draw.drawThinString(g, "-点击屏幕继续-", 320, 160, 1 | 0x10, 12758616, 0);
        }
        else {
            for (int i = 0; i < ptStrLen; ++i) {}
        }
    }
    
    private void KeyFinishGame() {
        if (CGame.isGameWin) {
            if (IsAnyKeyPressed()) {
                SetGameStatus(9);
                Script.runScript();
            }
        }
        else if (CGame.s_time >> 1 > ptStrLen * 25 + 102) {
            CGame.isGameWin = true;
        }
        // Holding these keys adds 4 to s_time per call, reaching the prompt sooner.
        if (IsKeyHold(33024)) {
            CGame.s_time += 4;
        }
    }
    
    private static void InitFreeGame() {
    }
    
    private void DrawFreeGame(final Graphics g) {
        drawMenuBG(g);
        Draw.drawCommand(g, true, true);
        Draw.drawBox(g, 240, 150, 160, 60, 6, 6681077, 7740214, 2867654);
        Draw.drawHZ(g, Resourse.hzkIndex[72], 320, 180, 12758616, -1, 3);
    }
    
    private void KeyFreeGame() {
        if (IsKeyPressed(196640)) {
            Quit();
        }
        else if (IsKeyPressed(262144)) {
            SetGameStatus(4);
        }
    }
    
    /**
     * Each boss counts once. The total is a byte, so at 7 per boss it wraps past 127 after 18
     * bosses.
     */
    public static void getBossPoint(final int bossID) {
        if ((CGame.qqPointBossList & 1 << bossID) == 0x0) {
            CGame.qqPointBossList |= (1 << bossID);
            CGame.qqPointBoss += 7;
            saveQQPoint(false);
        }
    }
    
    public static void mustSaveGame() {
        // Only slots 0 and 1 are saved; any other loadIndex saves nothing.
        switch (CGame.loadIndex) {
            case 0: {
                saveRMS("gqjl_l1");
                break;
            }
            case 1: {
                saveRMS("gqjl_l2");
                break;
            }
        }
    }
    
    /**
     * Returns true only when a non-empty record 1 was read. It must then hold at least 18 bytes;
     * the last byte becomes sendTurn when longer than 18. An empty record resets everything to 0,
     * and a store with no records changes nothing. Both return false.
     */
    public static boolean loadRMSsms() {
        try {
            CGame.g_rcData = RecordStore.openRecordStore("gqjl_l3", true);
            if (CGame.g_rcData.getNumRecords() >= 1) {
                final int size = CGame.g_rcData.getRecordSize(1);
                if (size != 0) {
                    final byte[] loadSms = CGame.g_rcData.getRecord(1);
                    for (int i = 0; i < 18; ++i) {
                        CGame.smsIdIndex[i] = loadSms[i];
                    }
                    if (size > 18) {
                        CGame.sendTurn = loadSms[size - 1];
                    }
                    // Paid flags are applied again on every load.
                    if (checkPay(8)) {
                        FightingGame.EXP_MUL = 2;
                    }
                    if (checkPay(9)) {
                        CGame.LQ_COST_MUl = 2;
                    }
                    if (checkPay(10)) {
                        for (int i = 2; i < 7; ++i) {
                            Hero.petStep[i] = 27;
                            Hero.Skill_Pro[Hero.HeroSkill_Id[i][0]][12] = 3;
                        }
                    }
                    if (checkPay(0)) {
                        CGame.showSMS = true;
                        CGame.smsOn = true;
                        CGame.openScene = true;
                    }
                    CGame.g_rcData.closeRecordStore();
                    System.gc();
                    return true;
                }
                for (int i = 0; i < 18; ++i) {
                    CGame.smsIdIndex[i] = 0;
                }
                CGame.sendTurn = 0;
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            // the store may already be closed
            try {
                CGame.g_rcData.closeRecordStore();
            }
            catch (Exception e) {
            }
        }
    }
    
    /**
     * The first save adds the record, which becomes record 1 of a new store, matching what
     * loadRMSsms reads. Every save writes exactly 19 bytes.
     */
    public static boolean saveRMSsms() {
        try {
            CGame.g_rcData = RecordStore.openRecordStore("gqjl_l3", true);
            boolean create = false;
            if (CGame.g_rcData.getNumRecords() < 1) {
                create = true;
            }
            final byte[] saveSms = new byte[19];
            for (int i = 0; i < 18; ++i) {
                saveSms[i] = CGame.smsIdIndex[i];
            }
            saveSms[18] = CGame.sendTurn;
            if (create) {
                CGame.g_rcData.addRecord(saveSms, 0, 19);
            }
            else {
                CGame.g_rcData.setRecord(1, saveSms, 0, 19);
            }
            CGame.g_rcData.closeRecordStore();
            return true;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            // the store may already be closed
            try {
                CGame.g_rcData.closeRecordStore();
            }
            catch (Exception e) {
            }
        }
    }
    
    /**
     * Fills the slot in memory with 26 bytes of -1, then rewrites record 1 of "gqjl_l0" from that
     * state. Returns false when the store has no record.
     */
    public static boolean deletRMS(final int rms) {
        CGame.rmsNewIndex = -1;
        CGame.rmsIndex[rms] = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
        try {
            CGame.g_rcData = RecordStore.openRecordStore("gqjl_l0", true);
            if (CGame.g_rcData.getNumRecords() >= 1) {
                final byte[] buffer = saveRMS_del_loaderIndex();
                CGame.g_rcData.setRecord(1, buffer, 0, buffer.length);
                CGame.g_rcData.closeRecordStore();
                System.gc();
                return true;
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            // the store may already be closed
            try {
                CGame.g_rcData.closeRecordStore();
            }
            catch (Exception e) {
            }
        }
    }
    
}
