import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job of the game, through NekoPin as MicroEmulator starts it, then the rules they rest on.
 */
public class NekoPinTest extends NekoPinHarness
{
	@BeforeClass
	public static void startMidlet() throws InterruptedException
	{
		start();
	}

	@Before
	public void backToTitle()
	{
		// a test that stopped mid-match or on the help screen leaves the next one at the title
		if(labels().contains("リセット"))
			command("リセット");
		if(labels().contains("戻る"))
			command("戻る");
	}

	@Test
	public void titleOffersTwoChoices()
	{
		assertEquals(AppCanvas.STT_TITLE, AppCanvas.GS);
		assertEquals(Arrays.asList("終了", "ヘルプ"), labels());
		canvas.keyPressed(code(Canvas.DOWN));
		assertEquals(1, AppCanvas.cursor);
		canvas.keyPressed(code(Canvas.UP));
		assertEquals(0, AppCanvas.cursor);
	}

	@Test
	public void helpAndBack()
	{
		command("ヘルプ");
		assertEquals(AppCanvas.STT_HELP, AppCanvas.GS);
		assertEquals(Arrays.asList("戻る"), labels());
		command("戻る");
		assertEquals(AppCanvas.STT_TITLE, AppCanvas.GS);
		assertEquals(Arrays.asList("終了", "ヘルプ"), labels());
	}

	@Test
	public void onePlayerAgainstTheComputer()
	{
		startMatch(Canvas.UP);
		assertEquals(1, AppCanvas.GM);
		// UP held for a tick serves; its release swings and hits
		canvas.keyPressed(code(Canvas.UP));
		tick(1);
		canvas.keyReleased(code(Canvas.UP));
		tick(2);
		assertTrue(AppCanvas.ballVx > 0);
		// the computer's cat swings and sends it back
		tickUntil(() -> AppCanvas.ballVx < 0);
		assertEquals(1, AppCanvas.hitter);
		// the left cat misses it: the point is the computer's, the board shows it, the left cat serves again
		tickUntil(() -> AppCanvas.GS == AppCanvas.STT_PAUSE);
		tick(2);
		assertArrayEquals(new int[] {0, 1}, AppCanvas.score);
		assertEquals(pixel(AppCanvas.imgN[1], 0, 0), pixel(AppCanvas.bImg, 332, 40));
		assertEquals(0, AppCanvas.server);
	}

	@Test
	public void twoPlayersPassTheServe()
	{
		startMatch(Canvas.DOWN);
		assertEquals(2, AppCanvas.GM);
		// 7 lowers the left cat and serves; held, the ball drops past it and the right cat scores
		canvas.keyPressed('7');
		tick(1);
		assertEquals(1, AppCanvas.anim[0]);
		tickUntil(() -> AppCanvas.GS == AppCanvas.STT_PAUSE);
		canvas.keyReleased('7');
		assertArrayEquals(new int[] {0, 1}, AppCanvas.score);
		assertEquals(1, AppCanvas.server);
		// now the right cat serves with 9 while 1 raises the left cat
		tickUntil(() -> AppCanvas.GS == AppCanvas.STT_GAME);
		canvas.keyPressed('1');
		canvas.keyPressed('9');
		tick(1);
		assertEquals(3, AppCanvas.anim[0]);
		assertEquals(1, AppCanvas.anim[1]);
		tickUntil(() -> AppCanvas.GS == AppCanvas.STT_PAUSE);
		canvas.keyReleased('1');
		canvas.keyReleased('9');
		assertArrayEquals(new int[] {1, 1}, AppCanvas.score);
		assertEquals(0, AppCanvas.server);
	}

	@Test
	public void tenPointsEndTheMatch()
	{
		startMatch(Canvas.DOWN);
		int games = AppCanvas.playCount;
		AppCanvas.score[0] = 9;
		AppCanvas.score[1] = 9;
		// the left cat's serve drops past it: the right cat has 10
		canvas.keyPressed('1');
		tickUntil(() -> AppCanvas.GS == AppCanvas.STT_RESULT);
		canvas.keyReleased('1');
		assertEquals(1, AppCanvas.winner);
		assertEquals(games, AppCanvas.playCount);
		canvas.keyPressed(code(Canvas.FIRE));
		assertEquals(AppCanvas.STT_TITLE, AppCanvas.GS);
		assertEquals(Arrays.asList("終了", "ヘルプ"), labels());
	}

	@Test
	public void resetReturnsToTheTitle()
	{
		startMatch(Canvas.UP);
		assertEquals(Arrays.asList("リセット"), labels());
		command("リセット");
		assertEquals(AppCanvas.STT_TITLE, AppCanvas.GS);
		assertEquals(Arrays.asList("終了", "ヘルプ"), labels());
	}

	@Test
	public void onePlayerMatchesAreRecorded() throws Exception
	{
		// the MIDlet started with no store "rec"
		assertEquals(0, AppCanvas.playCount);
		assertEquals(0, AppCanvas.winCount);
		// the computer wins: a game and no win
		startMatch(Canvas.UP);
		AppCanvas.score[1] = 9;
		canvas.keyPressed('2');
		tickUntil(() -> AppCanvas.GS == AppCanvas.STT_RESULT);
		canvas.keyReleased('2');
		canvas.keyPressed(code(Canvas.FIRE));
		assertEquals(1, AppCanvas.playCount);
		assertEquals(0, AppCanvas.winCount);
		// the left cat wins: a game and a win
		startMatch(Canvas.UP);
		AppCanvas.score[0] = 9;
		AppCanvas.rand = new Random(0);
		rallyWithTheComputer();
		assertEquals(AppCanvas.STT_RESULT, AppCanvas.GS);
		canvas.keyPressed(code(Canvas.FIRE));
		assertEquals(2, AppCanvas.playCount);
		assertEquals(1, AppCanvas.winCount);
		// both stand in the store, and load reads them back
		assertStored(2, 1);
		AppCanvas.playCount = 0;
		AppCanvas.winCount = 0;
		AppCanvas.load();
		assertEquals(2, AppCanvas.playCount);
		assertEquals(1, AppCanvas.winCount);
	}

	@Test
	public void powerStopsAt16AndABallOffTheTableScoresForTheOtherSide()
	{
		startMatch(Canvas.DOWN);
		// power grows while 3 stays held, and stops at 16
		canvas.keyPressed('3');
		tick(5);
		assertEquals(4, AppCanvas.power[1]);
		tick(20);
		assertEquals(16, AppCanvas.power[1]);
		// the right cat's full-power return of the serve flies off without touching the table
		canvas.keyPressed('1');
		tick(1);
		canvas.keyReleased('1');
		tickUntil(() -> AppCanvas.ballX / 8 > 248);
		canvas.keyReleased('3');
		tickUntil(() -> AppCanvas.ballVx < 0);
		tickUntil(() -> AppCanvas.GS == AppCanvas.STT_PAUSE);
		assertArrayEquals(new int[] {1, 0}, AppCanvas.score);
	}

	/* The left cat serves with 2, then meets each return with 2, released at power 6 once the ball is past x=264 */
	private static void rallyWithTheComputer()
	{
		canvas.keyPressed('2');
		tick(1);
		canvas.keyReleased('2');
		while(AppCanvas.GS == AppCanvas.STT_GAME)
		{
			tickUntil(() -> AppCanvas.GS != AppCanvas.STT_GAME || AppCanvas.ballVx < 0 && AppCanvas.ballX / 8 < 264);
			canvas.keyPressed('2');
			tickUntil(() -> AppCanvas.GS != AppCanvas.STT_GAME || AppCanvas.power[0] >= 6);
			canvas.keyReleased('2');
			tickUntil(() -> AppCanvas.GS != AppCanvas.STT_GAME || AppCanvas.ballVx > 0);
		}
	}

	private static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}
}
