// Stand-in for the J2ME runtime's javax.microedition.rms.RecordStore, which can't be had here:
// one folder per store under the app's files dir, one file per record id, written durably at once.
// Errors are unchecked (RuntimeException); the game catches Exception around every call.
package javax.microedition.rms;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A record with no data comes back as an empty array, where MIDP's getRecord gives null.
 * closeRecordStore never makes later calls fail, unlike MIDP's RecordStoreNotOpenException. There
 * is no deleteRecord, enumeration or listener. A missing store gives IllegalStateException, not
 * RecordStoreNotFoundException, and a bad id gives IllegalArgumentException, not
 * InvalidRecordIDException.
 */
public class RecordStore {
	private static File root;
	private final File dir;

	private RecordStore(File d) {
		dir = d;
	}

	/** Gives the stores their folder: getFilesDir()/rms. */
	public static void init(Context c) {
		root = new File(c.getFilesDir(), "rms");
	}

	public static RecordStore openRecordStore(String name, boolean create) {
		if (root == null) throw new IllegalStateException("RecordStore.init not called");
		synchronized (RecordStore.class) {
			File d = new File(root, name);
			if (!d.isDirectory() && !(create && d.mkdirs())) throw new IllegalStateException("no record store " + name);
			return new RecordStore(d);
		}
	}

	public int getNumRecords() {
		return ids().length;
	}

	public int getRecordSize(int id) {
		return getRecord(id).length;
	}

	/** A fresh copy of the record. */
	public byte[] getRecord(int id) {
		synchronized (RecordStore.class) {
			File f = new File(dir, String.valueOf(id));
			try {
				FileInputStream in = new FileInputStream(f);
				try {
					byte[] b = new byte[(int) f.length()];
					int n = 0;
					while (n < b.length) {
						int k = in.read(b, n, b.length - n);
						if (k < 0) throw new IOException("short read");
						n += k;
					}
					return b;
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalArgumentException("invalid record id " + id, e);
			}
		}
	}

	/** Ids count up from 1. */
	public int addRecord(byte[] data, int off, int len) {
		synchronized (RecordStore.class) {
			int id = 1;
			for (int i : ids()) id = Math.max(id, i + 1);
			write(id, data, off, len);
			return id;
		}
	}

	public void setRecord(int id, byte[] data, int off, int len) {
		synchronized (RecordStore.class) {
			if (!new File(dir, String.valueOf(id)).isFile()) throw new IllegalArgumentException("invalid record id " + id);
			write(id, data, off, len);
		}
	}

	/** Nothing to release; may be called more than once. */
	public void closeRecordStore() {
	}

	private int[] ids() {
		String[] names = dir.list();
		if (names == null) return new int[0];
		int n = 0;
		int[] r = new int[names.length];
		for (String s : names) {
			try { r[n] = Integer.parseInt(s); n++; } catch (NumberFormatException e) { }
		}
		int[] out = new int[n];
		System.arraycopy(r, 0, out, 0, n);
		return out;
	}

	/** Written to a temporary file, synced, then renamed over the record. */
	private void write(int id, byte[] data, int off, int len) {
		File tmp = new File(dir, id + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data, off, len);
				out.getFD().sync();
			} finally {
				out.close();
			}
			if (!tmp.renameTo(new File(dir, String.valueOf(id)))) throw new IOException("rename failed");
		} catch (IOException e) {
			throw new IllegalStateException("cannot write record " + id, e);
		}
	}
}
