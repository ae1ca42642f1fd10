/*
 * Drives the armory screen under Robolectric. Arrow clicks walk a wrapping list of thirteen
 * weapons, the picture opens a description dialog, and purchases go through a confirm dialog that
 * spends coins and raises a stored level. Each test builds the menu first so the database is
 * filled, then adds 100 coins.
 */
package com.weldafen.armory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.weldafen.data.MyDB;
import com.weldafen.splinky.MainMenu;
import com.weldafen.splinky.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArmoryTest {

	private Armory armory;
	private MyDB db;

	@Before
	public void setUp() {
		// The menu's first start fills the tables. The later check for 100 coins relies on the new
		// stat row holding none.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		db = new MyDB(menu);
		db.updateCoins(100);
		// Built after the coins are added so it reads the new balance.
		armory = Robolectric.buildActivity(Armory.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) armory.findViewById(id)).getText().toString();
	}

	private void step(int arrow, int times) {
		for (int i = 0; i < times; i++) {
			armory.findViewById(arrow).performClick();
		}
	}

	@Test
	public void theArrowsWalkTheWeaponsInOrderAndWrap() {
		String[] names = { "Plasma Gun", "Rocket Bomb", "TelePortal", "Plasma Turret", "Ice Turret", "Light Turret",
				"Gravity Cannon", "Decoy Splinky", "Shrink Ray", "Freeze Blast", "Light Bomb", "Shield", "N.U.K.E" };
		for (String name : names) {
			assertEquals(name, text(R.id.weapon_name));
			step(R.id.armory_right_arrow, 1);
		}
		assertEquals("Plasma Gun", text(R.id.weapon_name));
		// Left from the first weapon wraps to the last. Five more steps back from N.U.K.E pass
		// Shield, Light Bomb, Freeze Blast and Shrink Ray and land on Decoy Splinky.
		step(R.id.armory_left_arrow, 1);
		assertEquals("N.U.K.E", text(R.id.weapon_name));
		step(R.id.armory_left_arrow, 5);
		assertEquals("Decoy Splinky", text(R.id.weapon_name));
	}

	@Test
	public void thePictureShowsTheWeaponsDescription() {
		// Nine steps right reach Freeze Blast, the tenth weapon.
		step(R.id.armory_right_arrow, 9);
		armory.findViewById(R.id.armory_picture).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(new WeaponInfo().getWeaponInfo(151), ((TextView) d.findViewById(R.id.dialog_text)).getText().toString());
		d.findViewById(R.id.dialog_confirm).performClick();
		assertTrue(!d.isShowing());
	}

	@Test
	public void aPurchaseIsConfirmedSpendsCoinsAndRaisesTheLevelAndIsRefusedWhenCoinsFallShort() {
		assertEquals("100", text(R.id.coin_count_text));
		assertEquals("10", text(R.id.upgrade_cost_one));
		armory.findViewById(R.id.upgrade_purchase_one).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.dialog_text)).getText().toString().contains("10 coins"));
		confirm.findViewById(R.id.dialog_confirm).performClick();

		assertEquals(1, db.getLevel("plasmagundamge"));
		assertEquals(90, db.getCoins());
		assertEquals("90", text(R.id.coin_count_text));
		// The bar's level field is private, so it is read by reflection.
		assertEquals(1, (int) ReflectionHelpers.getField(armory.barOne, "level"));
		assertTrue(text(R.id.upgrade_label_one).startsWith("Plasma Gun damage:  18."));
		assertEquals("18", text(R.id.upgrade_cost_one));

		// a cancelled purchase changes nothing
		armory.findViewById(R.id.upgrade_purchase_one).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertEquals(1, db.getLevel("plasmagundamge"));

		// Taking 85 from the 90 left gives 5 coins, below the 18 the next level costs.
		// readBankAccount makes the screen see the new balance.
		db.updateCoins(-85);
		armory.readBankAccount();
		// A refused purchase must open no confirm dialog, so the count of shown dialogs has to
		// stay the same.
		int dialogs = ShadowDialog.getShownDialogs().size();
		armory.findViewById(R.id.upgrade_purchase_one).performClick();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(1, db.getLevel("plasmagundamge"));
	}

	@Test
	public void eachFreezeBlastRowIsPricedAsItsOwnUpgrade() {
		step(R.id.armory_right_arrow, 9);
		assertEquals("Freeze Blast", text(R.id.weapon_name));
		WeaponInfo info = new WeaponInfo();
		// The three Freeze Blast rows must be priced as WeaponInfo items 24, 23 and 25 at level 0,
		// in that row order.
		assertEquals("" + info.getCost(24, 0), text(R.id.upgrade_cost_one));
		assertEquals("" + info.getCost(23, 0), text(R.id.upgrade_cost_two));
		assertEquals("" + info.getCost(25, 0), text(R.id.upgrade_cost_three));
		armory.findViewById(R.id.upgrade_purchase_one).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals(1, db.getLevel("freezeblastdamange"));
		assertEquals(100 - info.getCost(24, 0), db.getCoins());
	}
}
