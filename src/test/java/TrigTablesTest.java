/*
 * Checks TrigTables.sinTable and cosTable by whole-degree index at 0, 90, 180 and 270 and at sin
 * 30. It then checks that every sine from 1 to 179 degrees is positive.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrigTablesTest {
    // 16.16 fixed point: the diving board's bounce reads sine over 0..179 and must stay above zero.
    @Test
    public void eachTableHoldsWhatItsNamePromises() {
        assertEquals(0, TrigTables.sinTable[0]);
        assertEquals(65536, TrigTables.sinTable[90]);
        assertEquals(-65536, TrigTables.sinTable[270]);
        // The delta of 8 lets sin 30 differ by rounding from 32768, half of 65536.
        assertEquals(32768, TrigTables.sinTable[30], 8);
        assertEquals(65536, TrigTables.cosTable[0]);
        assertEquals(0, TrigTables.cosTable[90]);
        assertEquals(-65536, TrigTables.cosTable[180]);
        for (int degree = 1; degree < 180; degree++) {
            assertTrue(TrigTables.sinTable[degree] > 0);
        }
    }
}
