import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/**
 * Starts NekoPin in MicroEmulator's headless launcher and drives it as the emulator does: keys
 * through the canvas, commands from the soft buttons, and the 100 ms tick at the test's own pace.
 */
class NekoPinHarness
{
	static AppCanvas canvas;

	static void start() throws InterruptedException
	{
		Headless.main(new String[] {"-d", "device/nekopin.xml", "--appclassloader", "system", "NekoPin"});
		Display display = Display.getDisplay(AppCanvas.app);
		for(int i = 0; i < 100 && display.getCurrent() == null; i++)
			Thread.sleep(20);
		canvas = (AppCanvas)display.getCurrent();
		AppCanvas.timer.cancel();
	}

	static int code(int gameAction)
	{
		return canvas.getKeyCode(gameAction);
	}

	/* One timer tick and the paint it asks for */
	static void tick(int n)
	{
		for(int i = 0; i < n; i++)
		{
			canvas.keyStock();
			canvas.serviceRepaints();
		}
	}

	static void tickUntil(BooleanSupplier done)
	{
		for(int i = 0; i < 500 && !done.getAsBoolean(); i++)
			tick(1);
		Assert.assertTrue("timed out", done.getAsBoolean());
	}

	/* UP or DOWN picks the title's choice, FIRE starts it; returns once the serve banner is over */
	static void startMatch(int gameAction)
	{
		canvas.keyPressed(code(gameAction));
		canvas.keyPressed(code(Canvas.FIRE));
		AppCanvas.timer.cancel();
		tickUntil(() -> AppCanvas.GS == AppCanvas.STT_GAME);
	}

	/* The commands the soft buttons show */
	static List<Command> softCommands()
	{
		canvas.serviceRepaints();
		List<Command> commands = new ArrayList<Command>();
		for(Object button : DeviceFactory.getDevice().getSoftButtons())
			if(((SoftButton)button).getCommand() != null)
				commands.add(((SoftButton)button).getCommand());
		return commands;
	}

	static List<String> labels()
	{
		List<String> labels = new ArrayList<String>();
		for(Command command : softCommands())
			labels.add(command.getLabel());
		return labels;
	}

	static void command(String label)
	{
		for(Command command : softCommands())
		{
			if(command.getLabel().equals(label))
			{
				MIDletBridge.getMIDletAccess(AppCanvas.app).getDisplayAccess().commandAction(command, canvas);
				return;
			}
		}
		Assert.fail("no soft button " + label + " in " + labels());
	}

	/* The store "rec" holds the games in record 1 and the wins in record 2, as decimal text */
	static void assertStored(int games, int wins) throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore("rec", false);
		Assert.assertEquals("" + games, new String(rs.getRecord(1)));
		Assert.assertEquals("" + wins, new String(rs.getRecord(2)));
		rs.closeRecordStore();
	}
}
