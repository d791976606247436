import static org.junit.Assert.*;

import org.junit.Test;

public class APixelTest
{
	@Test
	public void waitsItsDelayThenStepsTowardTheTargetAndSnapsThere()
	{
		APixel pixel=new APixel(0,0,30,40,5,2,0xffffffff);
		pixel.move();
		pixel.move();
		assertEquals(0,pixel.x,0);

		// Each step is speed 5 along the 3-4-5 line
		pixel.move();
		assertEquals(3,pixel.x,1e-9);
		assertEquals(4,pixel.y,1e-9);
		for(int i=0; i<8; i++)
			pixel.move();
		assertEquals(27,pixel.x,1e-9);
		assertTrue(pixel.active);

		// Within twice speed of the target it snaps there and stops
		pixel.move();
		assertEquals(30,pixel.x,0);
		assertEquals(40,pixel.y,0);
		assertFalse(pixel.active);
	}
}
