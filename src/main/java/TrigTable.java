final public class TrigTable
{
  public static int[] sin = new int[360];
  public static int[] cos = new int[360];

  private static int index;

  // 16.16 fixed-point values per degree; the first quadrant is built by a
  // recurrence, the rest is mirrored from it
  static
  {
    long value1 = 1073741824;
    long value2 = 1073578287;
    long temp;

    sin[0] = (int)(value1 >> 14);
    sin[1] = (int)(value2 >> 14);

    for(index=2;index<90;) 
    {
      // Second-order recurrence sin(n+1) = 2cos(1)*sin(n) - sin(n-1) in 2.30 fixed point; shifting
      // right by 14 yields 16.16.
      temp = (((value2 * 2147156574L) >> 30) - value1);
      sin[index++] = (int)(temp >> 14);

      value1 = value2;
      value2 = temp;
    }

    sin[90] = 0; 

    for(index=89;index>0;index--)
    {
      // Values mirror around 90 with a sign flip, giving 0 at 90 and -65536 at 180.
      sin[90+index] = -sin[90-index];
    }

    sin[180] = -65536; 

    for(index=179;index>0;index--)
    {
      sin[180+index] = sin[180-index];
    }

    for(index=359;index>=0;index--)
    {
      // cos[i] = sin[(i+270)%360]; for example cos[0] reads sin[270].
      cos[index] = sin[((index + 270) % 360)];
    }
  }
}
