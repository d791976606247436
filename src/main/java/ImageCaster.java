/*
 * Animates a series of applet images as clouds of moving pixels on a black field. init reads
 * image0, image1, ... parameters into a MediaTracker. loadImage turns each non-background pixel of
 * the current image into an APixel that flies from an effect-chosen origin to its place in the
 * centered picture. The run thread redraws all pixels into a shared int buffer every frame. Once
 * every pixel has stopped, it either scatters them with a destroy effect or loads the next image,
 * alternating between the two.
 */
import java.awt.image.MemoryImageSource;

public class ImageCaster extends java.applet.Applet implements Runnable {


	/**
	 * iwidth and iheight describe the current source image; width and height are the applet size
	 * used for every buffer.
	 */
	int iwidth,iheight,width,height;

	/**
	 * Backing array of screenMem, rewritten in place every frame.
	 */
	int [] screenPixels;

	int pixelCount; //how many pixels on screen

	int background []; // what to return the screen to when we draw

	APixel pixels [];

	MemoryImageSource screenMem;

	java.awt.Image screenImage;

	java.awt.Color bgColor;

	java.awt.Image offScreenImage;
	java.awt.Graphics offScreenG;

	boolean create=true; // should we be creating or destroying the image?

	int currentImage,totalImages;
	java.awt.Image images[];
	java.awt.MediaTracker mt;

	int ceffect;//the version of effect to use when creating an image
	int deffect;//the version of effect to use when destroying an image

	/**
	 * Amount by which a masked channel must differ from the background for a pixel to be kept.
	 */
	int threshhold=5; //the threshold between pixels when building

	public void init() {
		//figure out if we should start the applet here

		if ("pixelfog".equals(getParameter("name"))) {

			width=size().width;
			height=size().height;

			background=new int[width*height];
			screenPixels=new int[width*height];

			screenMem=new MemoryImageSource(width,height,screenPixels,0,width);


			bgColor=java.awt.Color.black;


			// One full frame of background color lets run clear the screen with a single array
			// copy.
			for(int i=0; i<width*height;i++)
			{
				background[i]=bgColor.getRGB();
			}




			offScreenImage=createImage(width,height);
			offScreenG=offScreenImage.getGraphics();



			String imageString;

			int i=0;
			images=new java.awt.Image[20];
			mt=new java.awt.MediaTracker(this);

			// Reads image0, image1, ... until a parameter is missing or the 20 slots are full, using
			// each index as the tracker ID.
			while(i<images.length && (imageString=getParameter("image"+i))!=null)
			{
				images[i]=getImage(getDocumentBase(),imageString);
				mt.addImage(images[i],i);
				i++;

			}

			totalImages=i;
			loadImage(currentImage);

		}
	}


	public boolean loadImage(int image){

			// Wraps to the first image after the last, keeping currentImage in step.
			if (image>=totalImages) {
				image=0;
				currentImage=0;
			}


			try{
 				// Blocks until this image has loaded; any exception is swallowed.
 				mt.waitForID(image);
			}
			catch(Exception _e){}

			// Starts loading the next image so it is ready for the following call.
			mt.checkID(image+1,true);



			iwidth=images[image].getWidth(this);
			iheight=images[image].getHeight(this);

			int[] imagePixels=new int[iwidth*iheight];
			java.awt.image.PixelGrabber pg=new java.awt.image.PixelGrabber(images[image].getSource(),0,0,iwidth,iheight,imagePixels,0,iwidth);



			// The default RGB model returns packed ARGB ints, the same form as bgColor.getRGB().
			pg.setColorModel(java.awt.image.ColorModel.getRGBdefault());

			try{
				pg.grabPixels();
			}
			catch(Exception _e){}



			// Sized for every source pixel; only the first pixelCount entries are filled.
			pixels=new APixel[iwidth*iheight]; //make an worse case array of pixels

			int currentPixel=0; //how many pixels total we've used

			// Centers the image: a 400-wide applet and a 100-wide image give an offset of 150.
			int offsetWidth=width/2-(iwidth/2);
			int offsetHeight=height/2-(iheight/2);

			// Columns are visited left to right, so delays based on x grow across the image.
			for(int x=0; x<iwidth; x++)
				for(int y=0;y<iheight;y++)
				{
					int pixel=imagePixels[y*iwidth+x]; //the pixel we're handling


					int bgh=bgColor.getRGB();
					if(Math.abs((bgh & 0x00FF0000)-(pixel & 0x00FF0000))>>16 > threshhold ||
						 Math.abs((bgh & 0x0000FF00)-(pixel & 0x0000FF00))>>8 > threshhold ||
						 Math.abs((bgh & 0x000000FF)-(pixel & 0x000000FF))> threshhold
						 ) //if you're different or not the "background"
					{

						double gox, goy;
						int delay;
						double sp=5;

						switch(ceffect)
						{
							case 0:
								//center expand from a few lines
								sp=(12+Math.random()*10);
								gox=width/2;
								goy=(Math.random()*5);
								// Delay grows from 0 to 34 frames across the width; x=50 of 100
								// waits 17 frames.
								delay=(35*x)/iwidth;
								break;
							case 1:
								//linear left to right
								sp=(12+Math.random()*10);
								gox=0;
								goy=0;
								delay=(35*x)/iwidth;
								break;
							case 2:
								//way left way right to center status
								sp=(12+Math.random()*10);
								gox=0;
								goy=0;
								// Right-half pixels start at the top-right corner and wait less
								// the further right they are; left-half pixels start at the
								// bottom-left corner.
								if(x>=iwidth/2)
								{
									gox=(width-1); //whole right side
									delay=(35*(iwidth-x))/iwidth;
								}
								else
								{
									goy=(height-1);
									delay=(35*x)/iwidth;

								}
								break;
							case 3:
								//alternating rows, from left to right
								sp=(12+Math.random()*10);
								gox=(y%2==0?1:width-1);
								goy=height/2;
								delay=(35*x)/iwidth;
								break;
							case 4:
								//random places
								sp=1000;
								gox=(0);
								goy=(0);
								delay=(int)(Math.random()*50);
								break;
							default:
								gox=0;
								goy=0;
								delay=0;

						}


						// The first two arguments are the start position; the target is the
						// pixel's place in the centered image.
						pixels[currentPixel++]=new APixel(gox,goy,x+offsetWidth,y+offsetHeight,sp,
										delay, pixel);
					}
				}



				// Each load uses the next creation effect, cycling through 0 to 4.
				ceffect+=1;
				if (ceffect==5)
					ceffect=0;

				pixelCount=currentPixel;

			return true;
		}



		public void destroy() {
		}


		public void update( java.awt.Graphics g){
			if (screenImage!=null)
			{
				// Copies the latest frame into the off-screen buffer, which paint then draws in
				// one step.
				offScreenG.drawImage(screenImage,0,0,this);
			}

			paint(g);
		}

		public void paint(java.awt.Graphics g) {
			//refresh the screen
			g.drawImage(offScreenImage,0,0,this);
		}


		//Thread Section


		private Thread m_ImageCaster=null;

		public void start() {
			// Runs only once init has set up the screen, as it does for name=pixelfog
			if (m_ImageCaster == null && background != null) {
				m_ImageCaster = new Thread(this);
				m_ImageCaster.start();
			}
		}

		public void stop() {
			if (m_ImageCaster != null) {
				m_ImageCaster.stop();
				m_ImageCaster = null;
			}
		}

		public void run() {
			for (;;) {


				//clear the screen to the background

				System.arraycopy(background,0,screenPixels,0,width*height);

				int stoppedPixels=0; //how many pixels have stopped moving

				//move the pixels
				for (int i = 0; i < pixelCount; i++) {
					// Off-screen pixels are stopped so they never index outside screenPixels and
					// still count as finished.
					if((pixels[i].y<0)||(pixels[i].x<0)||(pixels[i].y>=height)||(pixels[i].x>=width) )
					{
						pixels[i].active=false;
					}
					else
					{
						// Drawn at the position before this frame's move; pixels at rest keep
						// being drawn.
						screenPixels[(int)pixels[i].y*width+(int)pixels[i].x]=pixels[i].color;
					}


					if(!pixels[i].active)
					{
						stoppedPixels++;
					}
					else
					{
						pixels[i].move();
					}
				}


				// When every pixel is at rest, a finished build starts a destroy effect and a
				// finished destroy loads the next image.
				if(stoppedPixels==pixelCount)
				{
					//no pixels are moving

					if (!create) {
						create = true;
						currentImage += 1;
						loadImage(currentImage); // next one
					}
					else {
						create = false;



						switch(deffect)
						{
							case 0:
								//wind them everywhere
								for (int i = 0; i < pixelCount; i++) {
									pixels[i].dx=(int)(width*200*Math.random());
									pixels[i].dy=(int)(height*200*Math.random());

									pixels[i].dx*=((i%2)!=0?1:-1);
									pixels[i].dy*=((i%2)!=0?-1:1);

									pixels[i].delay=0;

									pixels[i].active=true;
								}
								break;
							case 1:
								for(int i=0; i<pixelCount; i++)
								{
									pixels[i].dx=(i%2)!=0?width:0;
									pixels[i].dy=width/2;
									pixels[i].active=true;
								}
								break;
							case 2:
								for(int i=0; i<pixelCount; i++)
								{
									// Example: dx equal to a width of 400 with iwidth 100 gives a
									// 100-frame delay.
									pixels[i].delay=(25*pixels[i].dx)/iwidth;
									pixels[i].dy+=(int)(20*Math.sin(i));
									pixels[i].dx=width;
									pixels[i].active=true;
								}
								break;
							case 3:
								for (int i = 0; i < pixelCount; i++) {
									pixels[i].dx = width/2;
									pixels[i].dy = height/2;
									pixels[i].active = true;
								}
								break;

						}
						// Destroy effects cycle through 0 to 3.
						deffect+=1;
						if(deffect==4)
						{
							deffect=0;
						}
					}
				}

			 	// Builds a fresh Image from the updated pixel array every frame and shows it
			 	// through update.
			 	screenImage=createImage(screenMem);
				java.awt.Graphics g=getGraphics();
				update(g);
				g.dispose();
		}
	}
}
