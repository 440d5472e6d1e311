final public class TrigTables
{
  public static int[] sinTable = new int[360];
  public static int[] cosTable = new int[360];

  private static int index;

  // 16.16 fixed-point values per degree; the first quadrant of the cosine is built by a
  // recurrence, the rest is mirrored from it and the sine is the cosine shifted by 270
  static
  {
    long previous = 1073741824;
    long current = 1073578287;
    long next;

    cosTable[0] = (int)(previous >> 14);
    cosTable[1] = (int)(current >> 14);

    for(index=2;index<90;) 
    {
      // Second-order recurrence cos(n+1) = 2cos(1)*cos(n) - cos(n-1) in 2.30 fixed point; shifting
      // right by 14 yields 16.16.
      next = (((current * 2147156574L) >> 30) - previous);
      cosTable[index++] = (int)(next >> 14);

      previous = current;
      current = next;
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
