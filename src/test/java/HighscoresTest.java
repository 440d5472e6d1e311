/*
 * Writes ten rows of Diver names, with values falling from 2000, into record "S2" after start-up.
 * Then it opens each of the five boards from the Highscores list: board 2 shows the written first
 * row and the others their default rows. Reset asks first, and only on confirmation rewrites "S2"
 * with the default row.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HighscoresTest {
    @Test
    public void eachBoardIsReadFromItsStoreAndResetAsksFirst() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int row = 0; row < 10; row++) {
            out.writeUTF("Diver" + row);
            // Values are in tenths, so 2000 shows as "200.0".
            out.writeInt(2000 - row);
        }
        Player.toMainMenu();
        GameCanvas.writeRecord("S2", bytes.toByteArray());

        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        assertEquals(35, Player.state());
        String[] firstRows = {"940", "50:00", "200.0", "48.0", "96.0"};
        String[] firstNames = {"Champ", "Champ", "Diver0", "Champ", "Champ"};
        for (int board = 0; board < 5; board++) {
            Player.press(Player.FIRE);
            assertEquals(36, Player.state());
            assertEquals(firstNames[board], Player.items()[1]);
            assertEquals(firstRows[board], Player.items()[2]);
            Player.press(Player.RIGHT_SOFT);
            // Right soft returns to the list with the board just viewed still selected, so Down
            // moves to the next one.
            assertEquals(board, Player.selected());
            Player.press(Player.DOWN);
        }

        assertEquals("Reset", Player.item());
        Player.press(Player.FIRE);
        // Right soft on this prompt cancels, and the check below shows "S2" is left untouched.
        assertEquals(34, Player.state());
        Player.press(Player.RIGHT_SOFT);
        assertEquals(35, Player.state());
        assertEquals("Diver0", new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("S2"))).readUTF());

        // Fire on Reset, then Fire to confirm, restores the default Champ row with 1800.
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
        assertEquals(35, Player.state());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("S2")));
        assertEquals("Champ", in.readUTF());
        assertEquals(1800, in.readInt());
    }
}
