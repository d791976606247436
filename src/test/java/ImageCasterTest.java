import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Runs the applet in the stand-in host on images the test writes, watching every frame it draws.
 */
public class ImageCasterTest
{
	static final int WIDTH=60,HEIGHT=40;

	@org.junit.Rule
	public org.junit.rules.TemporaryFolder folder=new org.junit.rules.TemporaryFolder();

	// The applet, noting each frame as the run thread hands it to update
	class Watched extends ImageCaster
	{
		int[][] frames={}; // the screens to see, in order
		volatile int seen; // how many of them have been drawn
		java.util.Vector<int[]> destroyTargets=new java.util.Vector<int[]>(); // dx of every pixel, each destroy
		boolean destroying;

		public void update(java.awt.Graphics g)
		{
			if(seen<frames.length && java.util.Arrays.equals(screenPixels,frames[seen]))
				seen++;
			if(!create && !destroying)
			{
				int[] dx=new int[pixelCount];
				for(int i=0; i<pixelCount; i++)
					dx[i]=pixels[i].dx;
				destroyTargets.add(dx);
			}
			destroying=!create;
			super.update(g);
		}
	}

	Watched applet=new Watched();
	AppletViewer viewer;

	// Shows the applet in the stand-in host with these parameters and calls init
	void open(String... parameters) throws Exception
	{
		java.util.ArrayList<String> args=new java.util.ArrayList<String>(java.util.Arrays.asList(parameters));
		args.add("width="+WIDTH);
		args.add("height="+HEIGHT);
		viewer=new AppletViewer(applet,args.toArray(new String[0]));
		applet.init();
	}

	@org.junit.After
	public void close()
	{
		applet.stop();
		viewer.frame.dispose();
	}

	// Writes a w by h PNG, black but for a few coloured pixels
	java.awt.image.BufferedImage image(String name, int w, int h) throws java.io.IOException
	{
		java.awt.image.BufferedImage image=new java.awt.image.BufferedImage(w,h,java.awt.image.BufferedImage.TYPE_INT_RGB);
		for(int x=0; x<w; x++)
			image.setRGB(x,x*h/w,0xff0000|x*0x400);
		image.setRGB(w-1,0,0x0000ff);
		javax.imageio.ImageIO.write(image,"png",folder.newFile(name));
		return image;
	}

	String path(String name)
	{
		return new java.io.File(folder.getRoot(),name).getPath();
	}

	// The screen with the image centred on black
	int[] centred(java.awt.image.BufferedImage image)
	{
		int[] screen=new int[WIDTH*HEIGHT];
		java.util.Arrays.fill(screen,0xff000000);
		for(int x=0; x<image.getWidth(); x++)
			for(int y=0; y<image.getHeight(); y++)
				if(image.getRGB(x,y)!=0xff000000)
					screen[(y+HEIGHT/2-image.getHeight()/2)*WIDTH+x+WIDTH/2-image.getWidth()/2]=image.getRGB(x,y);
		return screen;
	}

	void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException
	{
		for(long end=System.currentTimeMillis()+20000; !done.getAsBoolean() && System.currentTimeMillis()<end; )
			Thread.sleep(10);
	}

	// Starts the applet and waits for it to draw these screens in turn
	void assertShows(int[]... screens) throws InterruptedException
	{
		applet.frames=screens;
		applet.start();
		waitUntil(() -> applet.seen==screens.length);
		assertEquals(screens.length,applet.seen);
	}

	@Test
	public void buildsEachImageCentredInTurnAndWraps() throws Exception
	{
		int[] first=centred(image("a.png",20,10)), second=centred(image("b.png",9,15));
		open("name=pixelfog","image0="+path("a.png"),"image1="+path("b.png"));

		// Every non-black pixel of image0 heads for its place in the centred image
		assertEquals(21,applet.pixelCount);
		for(int i=0; i<applet.pixelCount; i++)
			assertEquals(first[applet.pixels[i].dy*WIDTH+applet.pixels[i].dx],applet.pixels[i].color);

		assertShows(first,second,first);
	}

	@Test
	public void loadsNothingUnlessNamedPixelfog() throws Exception
	{
		image("a.png",20,10);
		open("name=other","image0="+path("a.png"));
		assertNull(applet.images);
		assertEquals(0,applet.pixelCount);
	}

	@Test
	public void goesOnPastAMissingImage() throws Exception
	{
		int[] first=centred(image("a.png",20,10)), third=centred(image("c.png",9,15));
		open("name=pixelfog","image0="+path("a.png"),"image1="+path("missing.png"),"image2="+path("c.png"));
		assertShows(first,third);
	}

	@Test
	public void windsPixelsEverywhereThenSplitsThemToBothEdges() throws Exception
	{
		image("a.png",20,10);
		open("name=pixelfog","image0="+path("a.png"));
		applet.start();
		waitUntil(() -> applet.destroyTargets.size()>=2);

		int[] wind=applet.destroyTargets.get(0);
		boolean far=false, different=false;
		for(int dx : wind)
		{
			far|=dx<-WIDTH || dx>2*WIDTH;
			different|=dx!=wind[0];
		}
		assertTrue(far);
		assertTrue(different);

		int[] split=applet.destroyTargets.get(1);
		for(int i=0; i<split.length; i++)
			assertEquals(i%2!=0?WIDTH:0,split[i]);
	}

	@Test
	public void startsAlternateRowsFromOppositeEdges() throws Exception
	{
		image("a.png",20,10);
		open("name=pixelfog","image0="+path("a.png"));
		// init used creation effect 0; three more loads reach effect 3
		for(int i=0; i<3; i++)
			applet.loadImage(0);
		// Rows start at alternate edges; columns wait in turn from left to right
		for(int i=0; i<applet.pixelCount; i++)
		{
			assertEquals((applet.pixels[i].dy-(HEIGHT/2-5))%2==0?1:WIDTH-1,applet.pixels[i].x,0);
			assertEquals(35*(applet.pixels[i].dx-(WIDTH/2-10))/20,applet.pixels[i].delay);
		}
	}
}
