/*
 * Fetches a web page with jsoup and reduces it to one line made of its title, description and
 * keywords. extractMetadata downloads and parses the page and passes the document to
 * getInfoFromDoc. It then joins the three strings that come back, in that order, with single
 * spaces. getInfoFromDoc tries a chain of meta-tag selectors for each field and keeps the first
 * selector that matches anything.
 */
package crawlers;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetInfoLandingPage {
	
	public static void main(String[] args){
			String url = "http://www.businessadvicesource.com/10-best-countries-entrepreneurs";
			String metadata =  extractMetadata(url);
			System.out.println(metadata);
	}
	
	/**
	 * Returns an empty string only when the fetch fails; otherwise the three parts are joined even
	 * when empty, so title "A", description "B" and no keywords give "A B ".
	 */
	public static String extractMetadata(String landing_page_url){
		String description = "";
		String keywords = "";
		String title = "";
		
		Document document=null;
		try {
			// Any connection, HTTP status or parse exception ends the method here with an empty
			// string and a note on stderr.
			document = Jsoup.connect(landing_page_url).get();
		} catch (Exception e) {
			System.err.println("Cannot connect to url \t"+landing_page_url);
			return "";
		}
		if(document!=null){
			try {
				// The array is read by position: 0 title, 1 description, 2 keywords. If extraction
				// throws, all three stay empty because the assignments are skipped.
				String[] info = getInfoFromDoc(document);
				if(info!=null){
					title= info[0];
					description = info[1];
					keywords = info[2];	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only logs; the empty parts are still joined and returned.
		if (title.length()==0 && keywords.length()==0 && description.length()==0)
			System.err.println("Failed \t"+landing_page_url);
		StringBuffer sb = new StringBuffer();
		sb.append(title+" ");
		sb.append(description+" ");
		sb.append(keywords);
		return sb.toString();
	}
			

    // Tries progressively looser meta selectors for title, keywords and description
    private static  String[] getInfoFromDoc(Document doc) throws Exception {
        String keywords = "";
        String title = "";
        String description = "";
      

        // Exact og:title is tried first, then an exact title under property or name, then any name
        // or property containing "title", such as "twitter:title".
        Elements metaOgTitle = doc.select("meta[property=og:title]");
        if (metaOgTitle.size() == 0) {
            metaOgTitle = doc.select("meta[property=title]");
        }
        if (metaOgTitle.size() == 0) {
            metaOgTitle = doc.select("meta[name=title]");
        }
        if (metaOgTitle.size() == 0) {
            metaOgTitle = doc.select("meta[name=TITLE]");
        }
   
        if (metaOgTitle.size() == 0) {
            metaOgTitle = doc.select("meta[name*=title]");
        }    
        if (metaOgTitle.size() == 0) {
            metaOgTitle = doc.select("meta[property*=title]");
        }
    
        // Only the first match's content is used; with no matching meta tag the page's title
        // element is the fallback.
        if (metaOgTitle.size() > 0)
            title = metaOgTitle.get(0).attr("content");
    
            else
            {
            	title = doc.title();
            }
        
        // Same cascade for keywords, but the substring selectors try property before name, and
        // with no match keywords stay empty.
        Elements metaOgKeywords = doc.select("meta[property=og:keywords]");
        if (metaOgKeywords.size() == 0) {
            metaOgKeywords = doc.select("meta[property=keywords]");
        }
        if (metaOgKeywords.size() == 0) {
            metaOgKeywords = doc.select("meta[name=keywords]");
        }
        if (metaOgKeywords.size() == 0) {
            metaOgKeywords = doc.select("meta[name=KEYWORDS]");
        }
        if (metaOgKeywords.size() == 0) {
            metaOgKeywords = doc.select("meta[property*=keywords]");
        }
        if (metaOgKeywords.size() == 0) {
            metaOgKeywords = doc.select("meta[name*=keywords]");
        }
        if (metaOgKeywords.size() > 0) {
            if (metaOgKeywords.first() != null)
                keywords = metaOgKeywords.first().attr("content");
            else
                keywords = metaOgKeywords.attr("content");
        }
        // Description uses the keywords order and likewise stays empty when nothing matches.
        Elements metaOgDescription = doc.select("meta[property=og:description]");
        if (metaOgDescription.size() == 0) {
            metaOgDescription = doc.select("meta[property=description]");
        }
        if (metaOgDescription.size() == 0) {
            metaOgDescription = doc.select("meta[name=description]");
        }
        if (metaOgDescription.size() == 0) {
            metaOgDescription = doc.select("meta[name=DESCRIPTION]");
        }
        if (metaOgDescription.size() == 0) {
            metaOgDescription = doc.select("meta[property*=description]");
        }
        if (metaOgDescription.size() == 0) {
            metaOgDescription = doc.select("meta[name*=description]");
        }
        if (metaOgDescription.size() > 0) {
            description = metaOgDescription.get(0).attr("content");
        }
   
        return new String[]{title, description, keywords};
    }

}
