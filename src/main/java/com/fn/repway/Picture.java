package com.fn.repway;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

/**
 * Image element. The tag's text names the picture, which the report's data loader reads at load
 * time. A missing width or height takes the picture's size in pixels as millimeters.
 */
public class Picture extends RepElement
{
    private String name;
    private BufferedImage image;

    public Picture(Report report, Element tag) throws RepException
    {
        super(tag);
        name = XMLUtils.getData(tag).trim();
        try
        {
            image = ImageIO.read(new ByteArrayInputStream(report.getDataLoader().load(name)));
        }
        catch (IOException e)
        {
            image = null;
        }
        if (image == null)
            throw new RepException("Invalid image '" + name + "'");
        if (width <= 0)
            width = image.getWidth();
        if (height <= 0)
            height = image.getHeight();
    }

    /**
     * The picture goes into the generated report's "images" storage under its name, where a
     * saved report's CompImage finds it again.
     */
    public void generate(GenContext ctx, Band band, boolean front)
    {
        GeneratedReport genReport = ctx.getGenReport();
        ImageStorage storage = (ImageStorage)genReport.getOffscreen("images");
        if (storage == null)
        {
            storage = new ImageStorage();
            genReport.addOffscreen("images", storage);
        }
        storage.addImage(name, image);
        band.add(front, new CompImage(left, top, width, height, image, name));
    }
}
