package com.fn.repway;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

/**
* Storage for images.
*/
public class ImageStorage implements OffscreenStorable
{
    /** Image name -> image */
    private Map images = new HashMap();

    /**
    * Creates new, empty image storage.
    */
    public ImageStorage()
    {
    }
    
    /**
    * Loads image storage
    */
    public ImageStorage(Element tag) throws RepException
    {
        // For each subtag
        XMLIterator i = new XMLIterator(tag);
        while (i.hasNext())
		{
            // Get subtag
            Element subtag = i.next();
            
            // Any child other than <image> aborts the whole load, so no storage object is created
            // from a document with a stray tag.
            if (!subtag.getTagName().equals("image"))
            {
                throw new RepException("Invalid image storage subtag");
            }
            
            // Read image
            try
            {
                // A missing name attribute stores the image under the empty name. A repeated name
                // replaces the earlier image, so the last <image> with that name wins.
                images.put(
                    XMLUtils.getAttrib(subtag, "name", ""),
                    ImageIO.read(new HexInputStream(XMLUtils.getData(subtag))));
            }
            catch (Exception e)
            {
                // Any failure in hex decoding or image reading is reported as this one error,
                // without the cause's message.
                throw new RepException("Error loading image from storage");
            }
		}
    }
    
    /**
    * Saves image storage
    */
    public void save(Writer out, String name) throws IOException
    {
        // The layout written here is what the loading constructor reads back: one <image> per
        // entry, its body the PNG bytes passed through HexOutputStream.
        out.write("<imagestorage name=\"" + XMLUtils.escape(name) + "\">");
        
        // For each image in collection
        for (Iterator i = images.entrySet().iterator(); i.hasNext(); )
        {
            // Get name and a image
            Map.Entry entry = (Map.Entry)i.next();
            String nm = (String)entry.getKey();
            BufferedImage image = (BufferedImage)entry.getValue();
            
            // Escaping keeps the attribute well formed when a name holds quotes or angle brackets.
            out.write("<image name=\"" + XMLUtils.escape(nm) + "\">");
            
            // Save PNG data
            ImageIO.write(image, "png", new HexOutputStream(out));
            out.write("</image>");
        }
        
        out.write("</imagestorage>");
    }
    
	/**
	 * Adds image to the collection.
	 */
	public void addImage(String name, BufferedImage image)
	{
		// Adding under an existing name replaces the previous image.
		images.put(name, image);
	}
	
	/**
	 * Gets image from collection.
	 * @param name Name of the image.
	 */
	public BufferedImage getImage(String name)
	{
		// Returns null for an unknown name.
		return (BufferedImage)images.get(name);
	}
}
