/*
 * A plain stand-in for the browser that hosts the applet, which no longer exists: it shows the
 * applet in a Frame, answers getParameter from name=value arguments and loads images relative to
 * the current directory. Members the applet never calls answer plainly.
 */
public class AppletViewer implements java.applet.AppletStub, java.applet.AppletContext
{

	java.util.HashMap<String,String> parameters=new java.util.HashMap<String,String>();

	java.net.URL documentBase; // the current directory, as the page's folder

	java.awt.Frame frame=new java.awt.Frame("ImageCaster");

	public static void main(String[] args) throws java.net.MalformedURLException
	{
		java.applet.Applet applet=new ImageCaster();
		new AppletViewer(applet,args);
		applet.init();
		applet.start();
	}

	// Shows the applet at the width and height arguments, ready for init
	AppletViewer(final java.applet.Applet applet, String[] args) throws java.net.MalformedURLException
	{
		documentBase=new java.io.File("").getAbsoluteFile().toURI().toURL();
		for(String arg : args)
		{
			int equals=arg.indexOf('=');
			parameters.put(arg.substring(0,equals),arg.substring(equals+1));
		}

		applet.setStub(this);
		applet.setPreferredSize(new java.awt.Dimension(Integer.parseInt(getParameter("width")),
						Integer.parseInt(getParameter("height"))));
		frame.add(applet);
		frame.pack();
		frame.setVisible(true);

		// Leaving the page stops and destroys the applet
		frame.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
	}

	public String getParameter(String name)
	{
		return parameters.get(name);
	}

	public java.net.URL getDocumentBase()
	{
		return documentBase;
	}

	public java.applet.AppletContext getAppletContext()
	{
		return this;
	}

	public java.awt.Image getImage(java.net.URL url)
	{
		return java.awt.Toolkit.getDefaultToolkit().getImage(url);
	}

	public boolean isActive()
	{
		return true;
	}

	public java.net.URL getCodeBase()
	{
		return null;
	}

	public void appletResize(int width, int height)
	{
	}

	public java.applet.AudioClip getAudioClip(java.net.URL url)
	{
		return null;
	}

	public java.applet.Applet getApplet(String name)
	{
		return null;
	}

	public java.util.Enumeration<java.applet.Applet> getApplets()
	{
		return null;
	}

	public void showDocument(java.net.URL url)
	{
	}

	public void showDocument(java.net.URL url, String target)
	{
	}

	public void showStatus(String status)
	{
	}

	public void setStream(String key, java.io.InputStream stream)
	{
	}

	public java.io.InputStream getStream(String key)
	{
		return null;
	}

	public java.util.Iterator<String> getStreamKeys()
	{
		return null;
	}
}
