import static org.junit.Assert.assertNull;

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
		AppCanvas.playCount = 3;
		AppCanvas.winCount = 2;
		command("終了");
		assertNull(MIDletBridge.getMIDletContext(AppCanvas.app));
		assertStored(3, 2);
	}
}
