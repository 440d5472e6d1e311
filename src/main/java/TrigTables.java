final public class TrigTables
{
  public static int[] sinTable = new int[360];
  public static int[] cosTable = new int[360];

  private static int index;

  // 16.16 fixed-point values per degree; the first quadrant of the cosine is built by a
  // recurrence, the rest is mirrored from it and the sine is the cosine shifted by 270
  static
  {
    long value1 = 1073741824;
    long value2 = 1073578287;
    long temp;

    cosTable[0] = (int)(value1 >> 14);
    cosTable[1] = (int)(value2 >> 14);

    for(index=2;index<90;) 
    {
      // Second-order recurrence cos(n+1) = 2cos(1)*cos(n) - cos(n-1) in 2.30 fixed point; shifting
      // right by 14 yields 16.16.
      temp = (((value2 * 2147156574L) >> 30) - value1);
      cosTable[index++] = (int)(temp >> 14);

      value1 = value2;
      value2 = temp;
    }

    cosTable[90] = 0; 

    for(index=89;index>0;index--)
    {
      // Values mirror around 90 with a sign flip, giving 0 at 90 and -65536 at 180.
      cosTable[90+index] = -cosTable[90-index];
    }

    cosTable[180] = -65536; 

    for(index=179;index>0;index--)
    {
      cosTable[180+index] = cosTable[180-index];
    }

    for(index=359;index>=0;index--)
    {
      // sinTable[i] = cosTable[(i+270)%360]; for example sinTable[0] reads cosTable[270].
      sinTable[index] = cosTable[((index + 270) % 360)];
    }
  }
}
