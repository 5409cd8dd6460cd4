package com.fn.repway;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

// component to draw images
public class CompImage extends Primitive {
    // construct image from dimensions, image data and image name (for saving)
    public CompImage(double left, double top, double width, double height,
                     BufferedImage image, String name) {
        // The image is drawn at its own pixel size unless width and height differ from it, in
        // which case draw() stretches it.
        super(left, top, width, height);
        this.image = image;
        this.name = name;
    }

    // construct image from XML tag
    public CompImage(GeneratedReport report, Element tag) throws RepException {
        super(tag);
        name = XMLUtils.getData(tag);
        // we should have images resurser in the report
        ImageStorage imageStorage = (ImageStorage)report.getOffscreen("images");
        image = imageStorage.getImage(name);
    }

    // draw image
    void draw(Graphics2D g2) {
        // A missing image draws nothing, but save() still writes its name.
        if (image == null)
            return;
        double dx = 1.0, dy = 1.0;
        boolean zoom = false;
        AffineTransform transform = AffineTransform.getTranslateInstance(left, top);
        // scale image to fill desired rectangle
        if (width != image.getWidth()) {
            // Each axis is scaled on its own, so the aspect ratio is not kept. For example, width
            // 100 over a 50-pixel image gives dx 2.0.
            dx = width / image.getWidth();
            zoom = true;
        }
        if (height != image.getHeight()) {
            dy = height / image.getHeight();
            zoom = true;
        }
        // The scale is added after the translation, so stretching grows from the (left, top)
        // corner.
        if (zoom)
            transform.scale(dx, dy);
        g2.drawImage(image, transform, null);
    }

    // save image
    public void save(Writer out) throws IOException {
        out.write("<image");
        saveRectAttribs(out);
        out.write(">");
        // write image name
        out.write(XMLUtils.escape(name));
        out.write("</image>");
    }

    private BufferedImage image;
    private String name;
}
