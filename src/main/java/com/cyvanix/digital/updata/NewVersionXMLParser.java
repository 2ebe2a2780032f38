/*
 * A SAX handler that fills a caller-supplied map with update details read from an XML document.
 * The versionCode element is stored as "versionNum", updateContent as "update", and versionName,
 * size and location under their own names. startElement clears the text buffer and endElement
 * clears the current node. As a result, only text inside one of those elements reaches the map,
 * and text from one element never leaks into the next.
 */
package com.cyvanix.digital.updata;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewVersionXMLParser extends DefaultHandler {

    String currentNode = null;
    StringBuilder text = new StringBuilder();
    /**
     * Owned by the caller and filled in place; after parsing, the caller reads the renamed keys
     * from it.
     */
    HashMap<String,String> map;

    public NewVersionXMLParser(HashMap<String,String> map){
        this.map = map;

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentNode=localName;
        // Cleared at each opening tag so an element's text does not start with the previous
        // element's text.
        text.setLength(0);
    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        if(currentNode!=null){
            // The parser may deliver one element's text in several chunks, so each chunk is
            // appended and the whole buffer is stored again; chunks "1.2" and ".3" store "1.2" and
            // then "1.2.3".
            String value = text.append(ch,start,length).toString();
            if(currentNode.equals("versionCode")){
                map.put("versionNum",value);
            }else if(currentNode.equals("versionName")){
                map.put("versionName",value);
            }else if(currentNode.equals("size")){
                map.put("size",value);
            }else if(currentNode.equals("location")){
                map.put("location",value);
            }else if(currentNode.equals("updateContent")){
                map.put("update",value);
            }
        }
    }


    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }


    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Clearing the node makes characters ignore whitespace between a closing tag and the next
        // opening tag.
        currentNode = null;
    }


}
