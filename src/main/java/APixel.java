/**
 * Holds one colored point that waits delay calls to move(), then steps speed units per call
 * straight toward (dx,dy) until close enough to snap there and clear active.
 */
class APixel {

public int color; //the color of this pixel

public int dx,dy; //the center the pixel is headed towards

double x,y; // the pixels location

double speed; // the pixels movement speed

APixel(double _x, double _y, int _dx, int _dy, double s, int _delay, int _color)
{
	x=_x;
	y=_y;

	dx=_dx;
	dy=_dy;

	speed=Math.max(1,s);


	color=_color;

	delay =_delay; //how many frame to hold still
}

boolean active=true;
int delay;

public void move()
{
	if(active)
	{
		if(delay<=0)
		{
			double xdiff=dx-x;
			double ydiff=dy-y;

			if(Math.abs(xdiff)+Math.abs(ydiff)< speed*2)
			{
				x=dx;
				y=dy;
				active=false;
			}
			else
			{
				double d=Math.sqrt(xdiff*xdiff+ydiff*ydiff);
				// Scales the offset to length speed: speed 5 from (0,0) toward (30,40) gives d 50
				// and moves to (3,4).
				double magnitude= speed/d;
				x+=magnitude*xdiff;
				y+=magnitude*ydiff;
			}
		}
		else
		{
			delay--;
		}

	}
}

}
