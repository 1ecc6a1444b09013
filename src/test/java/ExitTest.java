import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit ends the MIDlet, so it runs in a JVM of its own (Surefire forks one for each test class).
 */
public class ExitTest extends NekoPinHarness
{
	@Test
	public void exitSavesTheRecordsAndDestroysTheMidlet() throws Exception
	{
		start();
		AppCanvas.record0 = 3;
		AppCanvas.record1 = 2;
		command("終了");
		assertNull(MIDletBridge.getMIDletContext(AppCanvas.app));
		RecordStore rs = RecordStore.openRecordStore("rec", false);
		assertEquals("3", new String(rs.getRecord(1)));
		assertEquals("2", new String(rs.getRecord(2)));
		rs.closeRecordStore();
	}
}
