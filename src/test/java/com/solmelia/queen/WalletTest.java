/*
 * Tests GoldStore's saved wallet, whose width holds gold and height holds diamonds. A new install
 * starts at 100 gold. A saved gold.dat loads back only on the same device and with its
 * modification time unchanged; otherwise loading gives zero of each.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import com.solmelia.ol.queen.util.GoldStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private void assertWallet(int gold, int diamonds) {
		assertEquals(gold, GoldStore.getWallet().getWidth());
		assertEquals(diamonds, GoldStore.getWallet().getHeight());
	}

	private void saveWallet(int gold, int diamonds) {
		GoldStore.getWallet().setWidth(gold);
		GoldStore.getWallet().setHeight(diamonds);
		GoldStore.saveGold(context);
	}

	@Test
	public void aNewInstallHas100GoldAndWhatIsSavedComesBack() {
		GoldStore.loadGold(context);
		assertWallet(100, 0);
		saveWallet(345, 7);
		// Clearing the static wallet means the values checked next can only come from the saved
		// file.
		GoldStore.wallet = null;
		GoldStore.loadGold(context);
		assertWallet(345, 7);
	}

	@Test
	public void aFileOfAnotherDeviceGivesNothing() {
		GoldStore.loadGold(context);
		saveWallet(345, 7);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
		GoldStore.loadGold(context);
		assertWallet(0, 0);
	}

	@Test
	public void aFileTouchedLaterGivesNothing() {
		GoldStore.loadGold(context);
		saveWallet(345, 7);
		File file = new File(context.getFilesDir(), "gold.dat");
		// Shifting the modification time by five seconds is enough for the file to be rejected.
		file.setLastModified(file.lastModified() + 5000);
		GoldStore.loadGold(context);
		assertWallet(0, 0);
	}
}
