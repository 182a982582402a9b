/*
 * Resolves the hero's movement each step against scene actors and the physical layer of the tile
 * map, and also drives enemy chase and fight triggering. heroBarCollision is the main entry. A
 * flying hero only reports quest contacts and then checks map tiles. A walking hero is tested
 * against solid actor boxes first, and map tiles are checked only if no actor blocks. A hit sets a
 * position or a velocity that stops the hero at the edge, and corner cases nudge it sideways by
 * offsetSpeed so it slides past. The c_* fields are shared scratch: the Move*Trend methods read
 * the hero box from them without reloading, so callers must fill them first.
 */
package com.teldafen.tjb;

public class Collision {
	/**
	 * Nudge step in pixels used when sliding the hero around a corner or an actor; it is also
	 * passed as the speed for the nested checks that test whether such a nudge is possible.
	 */
	private static final byte offsetSpeed = 2;
	/**
	 * Speed in pixels set on each axis of an enemy that chases the hero.
	 */
	private static final byte enemySpeed = 3;
	/**
	 * Hero collision box edges, reloaded from the hero before each use.
	 */
	private static int c_left = 0;
	private static int c_top = 0;	
	private static int c_right = 0;
	private static int c_bottom = 0;
	/**
	 * Collision box edges of the actor under test, filled only by collisionActor and
	 * collisionFallActor.
	 */
	private static int c_left2 = 0;
	private static int c_top2 = 0;
	private static int c_right2 = 0;
	private static int c_bottom2 = 0;
	
	/**
	 * Physical tile codes returned by MapCam.checkMapPysical. A direction in a code names the tile
	 * side that blocks, so an UP tile stops downward movement (see isUpBar and the other
	 * predicates below).
	 */
	private static final byte PYSICAL_LEVEL_BAR = 0;	
	private static final byte PYSICAL_LEVEL_UP = 1;		
	private static final byte PYSICAL_LEVEL_LEFT = 2;	
	private static final byte PYSICAL_LEVEL_DOWN = 3;		
	private static final byte PYSICAL_LEVEL_RIGHT = 4;		
	private static final byte PYSICAL_LEVEL_UPLEFT = 5;		
	private static final byte PYSICAL_LEVEL_LEFTDOWN = 6;		
	private static final byte PYSICAL_LEVEL_DOWNRIGHT = 7;	
	private static final byte PYSICAL_LEVEL_RIGHTUP = 8;	
	/**
	 * isDoor treats every code from here up as a door, including codes above DOOR_18.
	 */
	private static final byte PYSICAL_DOOR_1 = 9;			
	private static final byte PYSICAL_DOOR_2 = 10;
	private static final byte PYSICAL_DOOR_3 = 11;
	private static final byte PYSICAL_DOOR_4 = 12;
	private static final byte PYSICAL_DOOR_5 = 13;
	private static final byte PYSICAL_DOOR_6 = 14;
	private static final byte PYSICAL_DOOR_7 = 15;
	private static final byte PYSICAL_DOOR_8 = 16;
	private static final byte PYSICAL_DOOR_9 = 17;
	private static final byte PYSICAL_DOOR_10 = 18;
	private static final byte PYSICAL_DOOR_11 = 19;
	private static final byte PYSICAL_DOOR_12 = 20;
	private static final byte PYSICAL_DOOR_13 = 21;
	private static final byte PYSICAL_DOOR_14 = 22;
	private static final byte PYSICAL_DOOR_15 = 23;
	private static final byte PYSICAL_DOOR_16 = 24;
	private static final byte PYSICAL_DOOR_17 = 25;
	private static final byte PYSICAL_DOOR_18 = 26;
	
	/**
	 * When flying, only this code (or anything below it) blocks; for a walking hero it blocks
	 * every direction, like BAR.
	 */
	public static final byte PYSICAL_LEVEL_OUT = -2;	
	
	/**
	 * Last heroQuestCollision result, shared by the actor-scan loops.
	 */
	private static int nowActor;

    /**
     * Reports a hit only on even animation frames, and only when the hero's attack box has nonzero
     * width.
     */
    public static boolean fightCollision(MySprite hero) {
		if (hero.getFrame() % 2 == 0) {
			return hero.getCol_aLeft() != hero.getCol_aRight();
		} else {
			return false;
		}
	}

	/**
	 * Returns true when movement is blocked. If a walking hero is blocked by an actor, the map is
	 * not checked.
	 */
	public static boolean heroBarCollision(MySprite hero, int heroSpeed) {
		if (CGame.isHeroFly) {
			for (int i = 3; i < Resourse.object_length; i++) {
				nowActor = Collision.heroQuestCollision(hero, Resourse.Object[i]);
				if (nowActor != -1)
					CGame.heroCollisionActor(i, nowActor);

			}
		} else if (Collision.collisionActor(hero, hero.getDir(), heroSpeed, false))
			return true;
		return Collision.collisionMap(hero, heroSpeed);
	}
	
	/**
	 * Stops at the first enemy that starts a fight, so enemies later in the array get no relive,
	 * patrol or return update on that frame.
	 */
	public static boolean heroCollisionEnemy(MySprite hero) {
		for (int i = 3; i < Resourse.object_length; i++) {
			if (enemyCollision(hero, Resourse.Object[i]))
				return true;
		}
		return false;
	}
	
	/**
	 * Two stages: the enemy's attack box against the hero's collision box means the hero is in
	 * range, and the enemy's collision box against the hero's attack box starts a fight.
	 */
	private static boolean enemyCollision(MySprite hero, MySprite enemy) {
		if (!enemy.isEnemy)
			return false;
		// Hidden enemies (for example, after a fight) get reliveEnemy every frame instead of a
		// test.
		if (!enemy.isVisible()) {
			enemy.reliveEnemy();
			return false;
		}
		if (CGame.isHeroFly){
			enemy.patrolEnemy();
			return false;
		}
		if (enemy.getCol_aLeft() < hero.getCol_cRight()
				&& enemy.getCol_aTop() < hero.getCol_cBottom()
				&& enemy.getCol_aRight() > hero.getCol_cLeft()
				&& enemy.getCol_aBottom() > hero.getCol_cTop()) {
			// Chase toward the hero on each axis: an enemy at px 100 with the hero at 60 gets vx
			// -3. An equal coordinate leaves that velocity unchanged.
			if (enemy.getPx() > hero.getPx())
				enemy.setVx(-enemySpeed);
			else if (enemy.getPx() < hero.getPx())
				enemy.setVx(enemySpeed);
			if (enemy.getPy() > hero.getPy())
				enemy.setVy(-enemySpeed);
			else if (enemy.getPy() < hero.getPy())
				enemy.setVy(enemySpeed);
			enemy.setTracker(Data.ENEMY_BACK);
			if (enemy.getCol_cLeft() < hero.getCol_aRight()
					&& enemy.getCol_cTop() < hero.getCol_aBottom()
					&& enemy.getCol_cRight() > hero.getCol_aLeft()
					&& enemy.getCol_cBottom() > hero.getCol_aTop()) {
				if (CGame.isHeroFly){
					enemy.patrolEnemy();
					return false;
				}
				// Pass the enemy's level to the fight and hide the enemy so it cannot trigger
				// again at once. Then enter the fight loop through the load shutter.
				FightingGame.f_Lv = enemy.getFightLv();
				enemy.setVisible(false);
				CGame.isFightingLoop = true;
				CGame.openShutter(CGame.GS_LOAD_GAME);
				return true;
			} else {
				return false;
			}
		} else {
			// Out of range: a chasing enemy returns to its point and a patrolling one keeps
			// patrolling; other tracker states are left alone.
			switch (enemy.getTracker()) {
			case Data.ENEMY_BACK:
				enemy.backPoint();
				break;
			case Data.ENEMY_PATROL:
				enemy.patrolEnemy();
				break;
			default:
				break;
			}
			
			return false;
		}
	}
	
	/**
	 * On overlap, runs the trigger's script if the trigger is open and returns true. Type 0
	 * triggers ignore a flying hero. Out of range, the trigger advances its patrol.
	 */
	private static boolean visTirggerCollision(MySprite hero, MySprite visTrigger) {
		if (!visTrigger.isVisible())
			return false;
		if (visTrigger.getCol_aLeft() < hero.getCol_cRight()
				&& visTrigger.getCol_aTop() < hero.getCol_cBottom()
				&& visTrigger.getCol_aRight() > hero.getCol_cLeft()
				&& visTrigger.getCol_aBottom() > hero.getCol_cTop()) {
			switch(visTrigger.getTriggerType()) {
			case 0:
				if (CGame.isHeroFly)
					return false;
				break;
			default:
				break;
			}
			if (CGame.isTriggerOpen(visTrigger.getTriggerId()))
				Script.checkTrigger(visTrigger.getTriggerId());
			return true;
		} else {
			visTrigger.patrolEnemy();
			return false;
		}
	}

	// Returns 0x40 for an open trigger, 0x8 for an NPC, 0x20 for a box, -1 otherwise.
    public static int heroQuestCollision(MySprite hero, MySprite actor) {
		// Triggers are tested even off camera; other actors must be in view.
		if (!(actor.inCamera() || actor.isTrigger))
			return -1;

		if (actor.isEnemy || actor.isHero || actor.isBuild)
			return -1;

		// A zero-width attack box means the actor has no contact area.
		if (actor.getCol_aLeft() == actor.getCol_aRight())
			return -1;

		// Uses inclusive comparisons, so touching edges count, unlike the strict overlap tests
		// used for blocking.
		if (actor.getCol_aLeft() <= hero.getCol_cRight()
				&& actor.getCol_aTop() <= hero.getCol_cBottom()
				&& actor.getCol_aRight() >= hero.getCol_cLeft()
				&& actor.getCol_aBottom() >= hero.getCol_cTop()) {
			if (actor.isTrigger) {
				switch (actor.getTriggerType()) {
				case 0:
					if (CGame.isHeroFly)
						return -1;
					break;
				default:
					break;
				}
				// A trigger fires only once the current task id has reached its task id and it is
				// open.
				return (CGame.getNowTaskId() >= actor.getTriggerTaskId() && CGame
						.isTriggerOpen(actor.getTriggerId())) ? Data.IS_TRIGGER : -1;
			}
			// Spirit pickup is consumed here: it adds random amounts, is marked collected and
			// hidden, and reports -1 so the caller sees no contact.
			if (actor.isLingQi && actor.isVisible()) {
				Draw.heroLQAdd(Maths.Rand(7, 12), Resourse.LingQiObject, actor);
				Midlet.s_game.initLingQi(Maths.Rand(7, 18));
				CGame.setLingQiOpen(actor.getLingQiId());
				actor.setVisible(false);
			} else if (actor.isNpc)
				return Data.IS_NPC;

			else if (actor.isBox)
				return Data.IS_BOX;
			return -1;

		} else
			return -1;
	}

	/**
	 * Example: a hero at px 40, py 70 checks tile (2, 4); only full BAR or OUT tiles count, not
	 * one-sided ones. The literal 16 matches the tile size.
	 */
	public static boolean heroFallCollision(MySprite hero) {
		for (int i = 3; i < Resourse.object_length; i++) {
			if (Collision.collisionFallActor(hero, Resourse.Object[i]))
				return true;
		}
		return isBar(MapCam.checkMapPysical((hero.getPx()/16),(hero.getPy()/16)));
	}

	/**
	 * Strict overlap of the two collision boxes; enemies, triggers, off-camera and zero-width
	 * actors never count.
	 */
	private static boolean collisionFallActor(MySprite hero, MySprite actor) {
		if (!actor.inCamera())
			return false;
		if (actor.isEnemy || actor.isTrigger)
			return false;
        c_left = hero.getCol_cLeft();
		c_top =  hero.getCol_cTop();
		c_right =  hero.getCol_cRight();
		c_bottom =  hero.getCol_cBottom();
		c_left2 =  actor.getCol_cLeft();
		c_top2 =  actor.getCol_cTop();
		c_right2 = actor.getCol_cRight();
		c_bottom2 = actor.getCol_cBottom();

		if (c_left2 == c_right2)
			return false;
		return  (c_left2 < c_right && c_top2 < c_bottom && c_right2 > c_left && c_bottom2 > c_top);
	}
	
	/**
	 * Quest contacts are reported for each actor scanned up to the first one that blocks. The scan
	 * then stops, so later actors are neither reported nor tested.
	 */
	private static boolean collisionActor(MySprite hero, byte dir, int speed,
			boolean flag) {
		for (int i = 3; i < Resourse.object_length; i++) {
			nowActor = heroQuestCollision(hero, Resourse.Object[i]);
			if (nowActor != -1)
				CGame.heroCollisionActor(i, nowActor);
			if (collisionActor(hero, Resourse.Object[i], dir, speed, flag, i))
				return true;
		}
		return false;
	}

	/**
	 * With flag true (used by nudges), a block snaps the hero without sliding it further, which
	 * keeps collisionActor and offsetPx/offsetPy from calling each other without end.
	 */
	private static boolean collisionActor(MySprite hero, MySprite actor,
			byte dir, int speed, boolean flag, int spriteID) {
		if (!actor.inCamera())
			return false;

		if (actor.isEnemy || actor.isTrigger)
			return false;
		
        c_left = hero.getCol_cLeft();
		c_top =  hero.getCol_cTop();
		c_right =  hero.getCol_cRight();
		c_bottom =  hero.getCol_cBottom();
		c_left2 =  actor.getCol_cLeft();
		c_top2 =  actor.getCol_cTop();
		c_right2 = actor.getCol_cRight();
		c_bottom2 = actor.getCol_cBottom();
		
		if (c_left2 == c_right2)
			return false;
		switch (dir) {
		case Data.DIR_UP:
			// If the map already blocks this direction at the hero's edge columns, leave it to the
			// map check so the two snaps do not fight.
			if (isUpBar(MapCam.checkMapPysical((c_left / DScreen.TILE_WIDTH), (c_bottom2 / DScreen.TILE_HEIGHT)))
					|| isUpBar(MapCam.checkMapPysical((c_right / DScreen.TILE_WIDTH), (c_bottom2 / DScreen.TILE_HEIGHT))))
				return false;
			
			// The gap may be negative when the boxes already overlap; any gap below speed counts
			// as a hit. The other comparisons require the boxes to overlap across the movement
			// axis.
			if (c_top - c_bottom2 < speed
					&&   c_left2 <  c_right 
					&&   c_top2 <  c_bottom 
					&&   c_right2 >  c_left) {
				// Example: actor bottom 100, hero top 104, py 110, speed 5. The gap 4 is under 5,
				// so py becomes 100+6+1=107 and the hero's top lands at 101.
				hero.setPy(c_bottom2
						+ (hero.getPy() -  c_top) + 1);
				if (!flag) {
					offsetPx(hero, actor);
				}
				return true;
			}
			break;
		case Data.DIR_DOWN:
			if (isDownBar(MapCam.checkMapPysical((c_left / DScreen.TILE_WIDTH), (c_top2 / DScreen.TILE_HEIGHT)))
			 || isDownBar(MapCam.checkMapPysical((c_right / DScreen.TILE_WIDTH), (c_top2 / DScreen.TILE_HEIGHT))))
				return false;
			
			// Mirror of the upward case, leaving the hero's bottom one pixel above the actor's
			// top.
			if (c_top2 -  c_bottom < speed
					&&   c_left2 <  c_right 
					&&   c_right2 >  c_left 
					&&   c_bottom2 >  c_top) {
				hero.setPy(c_top2
						+ (hero.getPy() -  c_bottom) - 1);
				if (!flag) {
					offsetPx(hero, actor);
				}
				return true;
			}
			break;
		case Data.DIR_LEFT:
			if (isLeftBar(MapCam.checkMapPysical( (c_right2 / DScreen.TILE_WIDTH), (c_top / DScreen.TILE_HEIGHT)))
			 || isLeftBar(MapCam.checkMapPysical( (c_right2 / DScreen.TILE_WIDTH), (c_bottom / DScreen.TILE_HEIGHT))))
				return false;
			
			// Mirror on the x axis, leaving the hero's left edge one pixel right of the actor's
			// right edge.
			if (c_left -  c_right2 < speed
					&&   c_left2 <  c_right 
					&&   c_top2 <  c_bottom 
					&&   c_bottom2 >  c_top) {
				hero.setPx(c_right2
						+ (hero.getPx() -  c_left) + 1);
				if (!flag) {
					offsetPy(hero, actor);
				}
				return true;
			}
			break;
		case Data.DIR_RIGHT:
			if (isRightBar(MapCam.checkMapPysical( (c_left2 / DScreen.TILE_WIDTH), (c_top / DScreen.TILE_HEIGHT)))
			 || isRightBar(MapCam.checkMapPysical( (c_left2 / DScreen.TILE_WIDTH), (c_bottom / DScreen.TILE_HEIGHT))))
				return false;
			
			// Leaves the hero's right edge one pixel left of the actor's left edge.
			if (c_left2 -  c_right < speed
					&&   c_top2 <  c_bottom 
					&&   c_right2 >  c_left 
					&&   c_bottom2 >  c_top) {
				hero.setPx(c_left2
						+ (hero.getPx() -  c_right) - 1);
				if (!flag) {
					offsetPy(hero, actor);
				}
				return true;
			}
		default:
			break;
		}
		
		return false;
	}

	// Slides the hero sideways away from the actor it bumped into vertically.
	private static void offsetPx(MySprite hero, MySprite actor) {
		// Reload the hero box after the snap so the trend checks below read the current edges.
		c_left = hero.getCol_cLeft();
		c_top =  hero.getCol_cTop();
		c_right =  hero.getCol_cRight();
		c_bottom =  hero.getCol_cBottom();
		// If the hero's px is greater than the actor's, it slides right; otherwise (including
		// equal) it slides left. A slide blocked by an actor or a wall leaves vx unchanged.
		if (hero.getPx() > actor.getPx()) {
			if (!Collision
					.collisionActor(hero, Data.DIR_RIGHT, offsetSpeed, true)) {
				if (!Collision.MoveRightTrend(hero, offsetSpeed))
					hero.setVx(offsetSpeed);
			}
		} else if (!Collision.collisionActor(hero, Data.DIR_LEFT, offsetSpeed,
				true)) {
			if (!Collision.MoveLeftTrend(hero, offsetSpeed))
				hero.setVx(-offsetSpeed);
		}
	}

	// Slides the hero up or down away from the actor it bumped into horizontally.
	private static void offsetPy(MySprite hero, MySprite actor) {
		c_left = hero.getCol_cLeft();
		c_top =  hero.getCol_cTop();
		c_right =  hero.getCol_cRight();
		c_bottom =  hero.getCol_cBottom();
		// Same rule on the y axis: a hero lower than the actor slides down, otherwise up.
		if (hero.getPy() > actor.getPy()) {
			if (!Collision
					.collisionActor(hero, Data.DIR_DOWN, offsetSpeed, true)) {
				if (!Collision.MoveDownTrend(hero, offsetSpeed))
					hero.setVy(offsetSpeed);
			}
		} else if (!Collision.collisionActor(hero, Data.DIR_UP, offsetSpeed,
				true)) {
			if (!Collision.MoveUpTrend(hero, offsetSpeed))
				hero.setVy(-offsetSpeed);
		}
	}

	/**
	 * Loads the hero box that the Move*Trend methods read, then tests only the facing direction.
	 */
	private static boolean collisionMap(MySprite hero, int heroSpeed) {
		if (!hero.inCamera())
			return false;
		
		c_left = hero.getCol_cLeft();
		c_top =  hero.getCol_cTop();
		c_right =  hero.getCol_cRight();
		c_bottom =  hero.getCol_cBottom();
		
		switch (hero.getDir()) {
		case Data.DIR_UP:
			return MoveUpTrend(hero, heroSpeed);
		case Data.DIR_DOWN:
			return MoveDownTrend(hero, heroSpeed);
		case Data.DIR_LEFT:
			return MoveLeftTrend(hero, heroSpeed);
		case Data.DIR_RIGHT:
			return MoveRightTrend(hero, heroSpeed);
		default:
			return false;
		}
	}

	/**
	 * The tile column comes from the hero's px, not its box edges. off_y is the velocity that puts
	 * the top edge one pixel below its row's upper boundary. Example: top 37 gives row 2, and
	 * off_y = 32-37+1 = -4.
	 */
	private static boolean MoveUpTrend(MySprite hero, int heroSpeed) {
		int tile_y = c_top / DScreen.TILE_HEIGHT;
		int tile_x = hero.getPx() / DScreen.TILE_WIDTH;
		int off_y;
		off_y =  tile_y * DScreen.TILE_HEIGHT
				-  c_top + 1;
		// Acts only if the hero would reach that boundary this step: -4 > -5 at speed 5.
		if(off_y > -heroSpeed) {
			
		} else {
			return false;	
		}
		
		byte tile = MapCam.checkMapPysical(tile_x, tile_y - 1);
		// A door stops the hero at the boundary and runs that door's scene script.
		if (isDoor(tile)) {
			hero.setVy(off_y);
			Script.checkSceneDoor(tile);
			return true;
		}
		// When flying, only OUT tiles stop the hero; everything else lets it through with no
		// further checks.
		if (CGame.isHeroFly)
			if (isOut(tile)) {
				hero.setVy(off_y);
				return true;
			} else {
				return false;
			}

		// Blocked above: stop, then slide toward the open side. If the right neighbour or the tile
		// above-right also blocks, slide left, unless the left side is blocked too.
		if (isUpBar(tile)) {
			hero.setVy(off_y);
			if (isRightBar(MapCam.checkMapPysical(tile_x + 1, tile_y))
					|| isUpBar(MapCam.checkMapPysical(tile_x+1, tile_y-1))) {
				if (isLeftBar(MapCam.checkMapPysical(tile_x - 1, tile_y))
						|| isUpBar(MapCam.checkMapPysical(tile_x - 1, tile_y-1)))
					return true;
				
				if (!collisionActor(hero, Data.DIR_LEFT, offsetSpeed, true))
					hero.setVx(-offsetSpeed);
			} else if (!collisionActor(hero, Data.DIR_RIGHT, offsetSpeed, true))
				hero.setVx(offsetSpeed);
			
			return true;
		}

		// The tile above px is open, but the box straddles two columns; if the other column above
		// blocks, stop and shift the box into px's column.
		int tile_cLeft = c_left / DScreen.TILE_WIDTH;
		int tile_cRight = c_right / DScreen.TILE_WIDTH;

		if (tile_cLeft != tile_cRight) {
			if(tile_x == tile_cLeft){
				if(isUpBar(MapCam.checkMapPysical(tile_x+1, tile_y - 1))){
					hero.setVy(off_y);
					// Example: right edge 50, column 2 gives vx = 48-50-1 = -3, moving the right
					// edge to 47.
					hero.setVx((tile_x+1) * (DScreen.TILE_WIDTH) - c_right - 1);
					collisionActor(hero, Data.DIR_LEFT, offsetSpeed, true);
					return true;
				}
			} else if(isUpBar(MapCam.checkMapPysical(tile_x-1, tile_y - 1))){
					hero.setVy(off_y);
					hero.setVx(tile_x * (DScreen.TILE_WIDTH) -  c_left + 1);
					collisionActor(hero, Data.DIR_RIGHT, offsetSpeed, true);
					return true;
			}
		}

		return false;
	}

	/**
	 * off_y stops the bottom edge 5 pixels short of the next row. Example: bottom 42 gives row 2
	 * and off_y = 48-42-5 = 1. A bottom of 44 to 47 gives a negative value that pushes the hero
	 * back up.
	 */
	private static boolean MoveDownTrend(MySprite hero, int heroSpeed) {
		int tile_y = c_bottom / DScreen.TILE_HEIGHT;
		int tile_x = hero.getPx() / DScreen.TILE_WIDTH;
		int off_y;
		off_y =  (tile_y + 1) * DScreen.TILE_HEIGHT
				-  c_bottom - 5;
		if(off_y < heroSpeed) {
			
		} else {
			return false;	
		}
		
		byte tile = MapCam.checkMapPysical(tile_x, tile_y + 1);
		if (isDoor(tile)) {
			hero.setVy(off_y);
			Script.checkSceneDoor(tile);
			return true;
		}
		if (CGame.isHeroFly)
			if (isOut(tile)) {
				hero.setVy(off_y);
				return true;
			} else {
				return false;
			}
		// Blocked below: stop, then slide toward the side whose neighbour and lower tile are open.
		if (isDownBar(tile)) {
			hero.setVy(off_y);
			if (isRightBar(MapCam.checkMapPysical(tile_x + 1, tile_y))
					|| isDownBar(MapCam.checkMapPysical(tile_x+1, tile_y+1))) {
				if (isLeftBar(MapCam.checkMapPysical(tile_x - 1, tile_y))
						|| isDownBar(MapCam.checkMapPysical(tile_x - 1, tile_y+1)))
					return true;
				
				if (!collisionActor(hero, Data.DIR_LEFT, offsetSpeed, true))
					hero.setVx(-offsetSpeed);
			} else if (!collisionActor(hero, Data.DIR_RIGHT, offsetSpeed, true))
					hero.setVx(offsetSpeed);
			
			return true;
		}

		int tile_cLeft = c_left / DScreen.TILE_WIDTH;
		int tile_cRight = c_right / DScreen.TILE_WIDTH;

		// Straddling two columns with the other column below blocked: stop and shift into px's
		// column.
		if (tile_cLeft != tile_cRight) {
			if(tile_x == tile_cLeft){
				if(isDownBar(MapCam.checkMapPysical(tile_x+1, tile_y + 1))){
					hero.setVy(off_y);
					hero.setVx((tile_x+1) * (DScreen.TILE_WIDTH) - c_right - 1);
					collisionActor(hero, Data.DIR_LEFT, offsetSpeed, true);
					return true;
				}
			} else if(isDownBar(MapCam.checkMapPysical(tile_x-1, tile_y + 1))){
					hero.setVy(off_y);
					hero.setVx(tile_x * (DScreen.TILE_WIDTH) -  c_left + 1);
					collisionActor(hero, Data.DIR_RIGHT, offsetSpeed, true);
					return true;
			}
		}

		return false;
	}

	/**
	 * The tile row comes from py. off_x keeps the left edge 4 pixels inside its column. Example:
	 * left 37 gives 32-37+4 = -1.
	 */
	private static boolean MoveLeftTrend(MySprite hero, int heroSpeed) {
		int tile_x = c_left / DScreen.TILE_WIDTH;
		int tile_y = hero.getPy() / DScreen.TILE_HEIGHT;
		 int off_x;
		off_x =  tile_x * DScreen.TILE_WIDTH
				-  c_left + 4;
		if(off_x > -heroSpeed) {
			
		} else {
			return false;	
		}
		
		byte tile = MapCam.checkMapPysical(tile_x - 1, tile_y);
		if (isDoor(tile)) {
			hero.setVx(off_x);
			Script.checkSceneDoor(tile);
			return true;
		}
		if (CGame.isHeroFly)
			if (isOut(tile)) {
				hero.setVx(off_x);
				return true;
			} else {
				return false;
			}
		// Blocked on the left: if the lower side is also closed, slide up, unless the upper side
		// is closed too; otherwise slide down.
		if (isLeftBar(tile)) {
			
			hero.setVx(off_x);
			if (isLeftBar(MapCam.checkMapPysical(tile_x - 1, tile_y+1))
					|| isDownBar(MapCam.checkMapPysical(tile_x, tile_y+1))) {
				if (isLeftBar(MapCam.checkMapPysical(tile_x - 1, tile_y-1))
						|| isUpBar(MapCam.checkMapPysical(tile_x, tile_y-1)))					
					return true;
				
				if (!collisionActor(hero, Data.DIR_UP, offsetSpeed, true))
					hero.setVy(-offsetSpeed);
			} else if (!collisionActor(hero, Data.DIR_DOWN, offsetSpeed, true))
				hero.setVy(offsetSpeed);
			return true;
		}

		int tile_cTop = c_top / DScreen.TILE_HEIGHT;
		int tile_cBottom = c_bottom / DScreen.TILE_HEIGHT;

		// Straddling two rows with the other row to the left blocked: stop and shift the box into
		// py's row.
		if (tile_cTop != tile_cBottom) {
			if(tile_y == tile_cTop){
				if(isLeftBar(MapCam.checkMapPysical(tile_x-1, tile_y + 1))){
					hero.setVx(off_x);
					hero.setVy((tile_y+1) * (DScreen.TILE_HEIGHT) - c_bottom - 1);
					collisionActor(hero, Data.DIR_UP, offsetSpeed, true);
					return true;
				}
			} else if(isLeftBar(MapCam.checkMapPysical(tile_x-1, tile_y - 1))){
				hero.setVx(off_x);
				hero.setVy(tile_y * (DScreen.TILE_HEIGHT) -  c_top + 1);
				collisionActor(hero, Data.DIR_DOWN, offsetSpeed, true);
				return true;
			}
		}

		return false;
	}

	private static boolean MoveRightTrend(MySprite hero, int heroSpeed) {
		// Subtracting 5 keeps a right edge up to 5 pixels into the next column in the current one.
		// Examples: right edge 52 gives column 2 and off_x -5 (a push back); 53 gives column 3 and
		// off_x 10.
		int tile_x = (c_right - 5) / DScreen.TILE_WIDTH;
		int tile_y = hero.getPy() / DScreen.TILE_HEIGHT;
		int off_x;
		off_x =  (tile_x + 1) * DScreen.TILE_WIDTH
				-  c_right - 1;
		if(off_x < heroSpeed) {
			
		} else {
			return false;	
		}
		
		byte tile = MapCam.checkMapPysical(tile_x + 1, tile_y);
		if (isDoor(tile)) {
			hero.setVx(off_x);
			Script.checkSceneDoor(tile);
			return true;
		}
		if (CGame.isHeroFly)
			if (isOut(tile)) {
				hero.setVx(off_x);
				return true;
			} else {
				return false;
			}
		// Blocked on the right: slide up or down toward the open side, as in the left case.
		if (isRightBar(tile)) {
			hero.setVx(off_x);
			if (isRightBar(MapCam.checkMapPysical(tile_x + 1, tile_y+1))
					|| isDownBar(MapCam.checkMapPysical(tile_x, tile_y+1))) {
				if (isRightBar(MapCam.checkMapPysical(tile_x + 1, tile_y-1))
						|| isUpBar(MapCam.checkMapPysical(tile_x, tile_y-1)))					
					return true;
				
				if (!collisionActor(hero, Data.DIR_UP, offsetSpeed, true))
					hero.setVy(-offsetSpeed);
			} else if (!collisionActor(hero, Data.DIR_DOWN, offsetSpeed, true))
				hero.setVy(offsetSpeed);
			return true;
		}

		int tile_cTop = c_top / DScreen.TILE_HEIGHT;
		int tile_cBottom = c_bottom / DScreen.TILE_HEIGHT;

		if (tile_cTop != tile_cBottom) {
			if(tile_y == tile_cTop){
				if(isRightBar(MapCam.checkMapPysical(tile_x+1, tile_y + 1))){
					hero.setVx(off_x);
					hero.setVy((tile_y+1) * (DScreen.TILE_HEIGHT) - c_bottom - 1);
					collisionActor(hero, Data.DIR_UP, offsetSpeed, true);
					return true;
				}
			} else if(isRightBar(MapCam.checkMapPysical(tile_x+1, tile_y - 1))){
				hero.setVx(off_x);
				hero.setVy(tile_y * (DScreen.TILE_HEIGHT) -  c_top + 1);
				collisionActor(hero, Data.DIR_DOWN, offsetSpeed, true);
				return true;
			}
		}

		return false;
	}

	private static boolean isDoor(byte mapPysical) {
		return mapPysical>= PYSICAL_DOOR_1;
	}

	/**
	 * Only full barriers count here, not one-sided edges.
	 */
	private static boolean isBar(byte mapPysical) {
		if(mapPysical == PYSICAL_LEVEL_BAR ||mapPysical == PYSICAL_LEVEL_OUT )
			return true;
		
		return false;
	}

	private static boolean isOut(byte mapPysical) {
		return mapPysical <= PYSICAL_LEVEL_OUT;
	}

	/**
	 * Codes that block upward movement, i.e. tiles closed on their lower side.
	 */
	private static boolean isUpBar(byte mapPysical) {
		switch (mapPysical) {
		case PYSICAL_LEVEL_BAR:
		case PYSICAL_LEVEL_DOWN:
		case PYSICAL_LEVEL_LEFTDOWN:
		case PYSICAL_LEVEL_DOWNRIGHT: 
		case PYSICAL_LEVEL_OUT: 
			return true;
		default:
			return false;

		}
	}

	/**
	 * Codes closed on their upper side, blocking downward movement.
	 */
	private static boolean isDownBar(byte mapPysical) {
		switch (mapPysical) {
		case PYSICAL_LEVEL_BAR:
		case PYSICAL_LEVEL_UP:
		case PYSICAL_LEVEL_UPLEFT:
		case PYSICAL_LEVEL_OUT: 
		case PYSICAL_LEVEL_RIGHTUP:
			return true;
		default:
			return false;

		}
	}

	/**
	 * Codes closed on their right side, blocking leftward movement.
	 */
	private static boolean isLeftBar(byte mapPysical) {
		switch (mapPysical) {
		case PYSICAL_LEVEL_BAR:
		case PYSICAL_LEVEL_RIGHT:
		case PYSICAL_LEVEL_DOWNRIGHT:
		case PYSICAL_LEVEL_OUT: 
		case PYSICAL_LEVEL_RIGHTUP:
			return true;
		default:
			return false;

		}
	}

	/**
	 * Codes closed on their left side, blocking rightward movement.
	 */
	private static boolean isRightBar(byte mapPysical) {
		switch (mapPysical) {
		case PYSICAL_LEVEL_BAR:
		case PYSICAL_LEVEL_LEFT:
		case PYSICAL_LEVEL_OUT: 
		case PYSICAL_LEVEL_UPLEFT:
		case PYSICAL_LEVEL_LEFTDOWN:
			return true;
		default:
			return false;

		}
	}
	
	
}
