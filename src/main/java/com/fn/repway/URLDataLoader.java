/*
 * Reads an entire resource from a URL into one byte array. The constructor turns an optional
 * prefix into a base URL, and load resolves each name against that base or, without one, takes the
 * name as a full URL. load reads the stream in fixed blocks, then joins them into a single array
 * sized to the total read.
 */
package com.fn.repway;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class URLDataLoader implements DataLoader
{
    private URL prefix;

    public URLDataLoader()
    {
        prefix=null;
    }

    public URLDataLoader(String prefix) throws RepException
    {
        if (prefix==null) this.prefix=null;
        else
            try
            {
                // A trailing slash is added so that, under standard URL resolution, the name goes
                // below the prefix's last segment instead of replacing it.
                if (!prefix.endsWith("/")) this.prefix=new URL(prefix+"/");
                                      else this.prefix=new URL(prefix);
            }
            catch (Exception e)
            {
                throw new RepException("Invalid URL prefix '"+prefix+"'");
            }
    }

    public byte[] load(String name) throws RepException
    {
        byte data[]=null;
        String urlstr="";
        try
        {
            // Without a prefix the name itself must be an absolute URL.
            URL url=prefix!=null ? new URL(prefix,name) : new URL(name);
            urlstr=url.toString();
            InputStream is=url.openStream();
            int size=0;
            List blocks=new LinkedList();
            int downloaded=0;
            try
            {
                // Reading repeats until the stream reports end of data with -1; a read of zero
                // bytes adds nothing.
                do
                {
                    byte block[]=new byte[BLOCK_SIZE];
                    downloaded=is.read(block);
                    if (downloaded>0) size+=downloaded;

                    // A total above 0x0FFFFFFF bytes aborts the load.
                    if (size>0x0FFFFFFF)
                        throw new RepException("Data is too big");

                    // short reads are trimmed so each stored block holds only real data
                    if (downloaded>0) blocks.add(downloaded<BLOCK_SIZE ? Arrays.copyOf(block,downloaded) : block);
                }
                while (downloaded>=0);
            }
            finally
            {
                // The stream is closed even when a read or the size check throws.
                is.close();
            }

            data=new byte[size];
            if (data==null)
                throw new RepException("Error allocating data");

            int pos=0;
            Iterator i=blocks.listIterator();
            while (i.hasNext())
            {
                byte block[]=(byte[])i.next();
                if (block==null) throw new RepException("Block is null");
                int len=block.length;
                // Blocks are copied in arrival order; the length is clipped so the copy never runs
                // past the total size.
                if (pos+len>size) len=size-pos;
                System.arraycopy(block,0,data,pos,len);
                pos+=len;
            }
        }
        catch (Exception e)
        {
            // Every failure, including the RepExceptions thrown above, is rethrown with the
            // resolved URL and the name. urlstr is still empty if building the URL failed.
            throw new RepException("Error loading URL '"+urlstr+"'+'"+name+"': "+e.getMessage());
        }
        return data;
    }

    /**
     * Size of each read buffer; a fresh buffer is allocated for every read, so stored full-size
     * blocks are never overwritten.
     */
    private static final int BLOCK_SIZE=10240;
}
