import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.File;

/**
 *
 * Panel used to show an init animation while starting the Applet.
 *  <br> This Panel's language does not yet need translation since it is shown
 * before any language is selected. It simply shows an animating
 * picture and a label.
 */
public class Setup extends Panel implements Runnable{

    private boolean imageLoaded=false;
    private String sep=File.separator;
    private Image image=null;
    private Font font=new Font("TimesRoman", Font.BOLD, 60);
    /**
     * These are static, so each new instance resets the count and every instance shares the
     * current frame position.
     */
    private static int numberOfImages=0;
    private static int currentImage=-1;
    private Image[] images=null;
    private boolean[] loadedImages=null;
    private boolean changed=false;
    private String imagesDirectory;

    /**
     * Creates a new instance of Setup
     * @param imagesDirectory contains the fullpath excluding the file separator that
     * is the <code>Strings</code>: "1.gif", "2.gif", etc. file names
     */
    public Setup(String imagesDirectory)
    {
        this.imagesDirectory=imagesDirectory;
        File f=new File(this.imagesDirectory);
        // Every entry in the directory counts as a frame, so any extra file raises the count and
        // must still be named as a number.
        numberOfImages=0;

        String[] files=f.list();


        if (files!=null)
        {
            numberOfImages=files.length;
            Install.setItem("numberOfImages",new Integer(numberOfImages));


            images=new Image[numberOfImages];
            loadedImages=new boolean[numberOfImages];

            Toolkit tk=Toolkit.getDefaultToolkit();
            int i=0, fileNumber=0;
            for (i=0;i<numberOfImages;i++){

                fileNumber=0;
                try
                {

                    // "3.gif" becomes frame index 3, so names must run from 0 to count-1 with no
                    // gaps. When a name fails to parse, fileNumber stays 0 and slot 0 is used.
                    String fileName=files[i].substring(0,files[i].lastIndexOf(".gif"));
                    fileNumber=Integer.parseInt(fileName);

                }catch(NumberFormatException nfe){

                    Install.handleFatalError("Install picture file "+imagesDirectory+sep+
                    files[i]+" is not of format <number>.gif");

                }catch(ArrayIndexOutOfBoundsException ae){

                    Install.handleFatalError("Install picture file "+imagesDirectory+sep+
                    files[i]+" is not of format <number>.gif\n "+"number must be in range 0.."+(numberOfImages-1));

                }catch(StringIndexOutOfBoundsException siobe){

                    Install.handleFatalError("Install picture file "+imagesDirectory+sep+
                    files[i]+" has no *.gif extension");

                }

                images[fileNumber]=tk.getImage(imagesDirectory+sep+files[i]);
                // True only if the image is already complete; otherwise imageUpdate() sets the
                // flag once all of it has arrived.
                loadedImages[fileNumber]=prepareImage(images[fileNumber],images[fileNumber].getWidth(null),
                images[fileNumber].getHeight(null),this);
            }

        }
        else
          Install.setItem("numberOfImages",new Integer(numberOfImages));

    }


    /**
     * Draws the init animation composed of a fading screen and the Product name.
     * @param g
     * @see java.awt.Panel#paint
     */
    @Override
    public void paint(Graphics g)
    {

        int newR=30;
        int newG=30;
        int newB=250;
        Dimension scrSize=getSize();

        Color c=new Color(newR,newG,newB);
        // Sets how many rows pass before each colour channel drops by one. With a height of 600,
        // red falls every 21 rows and blue every 3 rows, which darkens the panel toward the
        // bottom.
        double r=(scrSize.height/newR)+1;
        double gr=(scrSize.height/newG)+1;
        double b=(scrSize.height/newB)+1;
        double br=r;
        double bgr=gr;
        double bb=b;
        g.setColor(c);
        g.setFont(font);
        for (int i=0;i<scrSize.height;i++){

            g.drawLine(0,i,scrSize.width,i);
            if (i > r){ r+=br; g.setColor(new Color(--newR,newG,newB));}
            if (i > gr){gr+=bgr ; g.setColor(new Color(newR,--newG,newB));}
            if (i > b){b+=bb; g.setColor(new Color(newR,newG,--newB));}
        }

        g.setColor(Color.white);

        g.drawString(Install.productName+" "+Install.vendorVersion,30,80);

        drawPic(g);
    }

    /** Draw the current picture.*/
    private synchronized void drawPic(Graphics g){


        // A value of -1 means no frame is chosen, either at the start or after clearImage().
        if (currentImage < 0)
            return;

        if (g == null) return;
        // Frames that have not finished loading are skipped, so nothing half-drawn appears.
        if (loadedImages[currentImage])
        {
            int w=getSize().width;
            int h=getSize().height;

            int startx=(w-images[currentImage].getWidth(null))/2;
            int starty=(h - images[currentImage].getHeight(null))/2;
            // Moves the centred picture 35 pixels down, below the title text.
            starty +=35;

            g.drawImage(images[currentImage],startx,starty,images[currentImage].getWidth(null),
                images[currentImage].getHeight(null),null);
            
        }
    }


    public synchronized void clearImage(){

        currentImage=-1;
        //Repaint needed to hide the current image.
        repaint();

    }

    /** Marks a picture as loaded once it is completely available. */
    @Override
    public synchronized boolean imageUpdate(Image img, int infoflags,
    int x, int y, int width, int height){

        // If update if the images is not complete => return
        if ( (infoflags & ALLBITS) ==0)
            return true;

        // The field image is never assigned in this class, so the match only works if another
        // class sets it.
        if (img==image){

            imageLoaded=true;
            repaint();
            return false;
        }

        for (int i=0 ; i < images.length ; i++)
        {

            if (images[i]==img)
            {

                if (loadedImages[i]) return false;
                loadedImages[i]=true;
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the path of the directory containing the picture gif files.
     * @return java.lang.String
     */
    public String getImagesDirectory(){

        return imagesDirectory;
    }

    /** Change the current picture to be drawn in the next Paint.*/
    public synchronized void replaceImage(){

        if (numberOfImages <= 0) return;
        // Wraps from the last frame back to 0. Otherwise it moves on only from -1 or from a frame
        // that is loaded, so the cycle stops on the first frame that is not yet loaded.
        if (currentImage==(numberOfImages-1)) currentImage=0;
        else if (currentImage < 0 || loadedImages[currentImage]) currentImage++;

        changed=true;
    }

    /** Redraws the current picture whenever it has been changed. */
    @Override
    public void run(){

        // This loop never ends; the thread running it only checks for a change every 10 ms and
        // draws outside of paint().
        while(true){

            try{Thread.sleep(10);}catch(Exception e){}
            if (changed){
                changed=false;
                drawPic(getGraphics());
            }
        }

    }

}
