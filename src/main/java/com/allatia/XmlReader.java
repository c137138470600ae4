/*
 * Loads an XML document into doc and answers XPath queries against it. The document can come from
 * an asset file, from a pak file read by native code, or from raw bytes. Every Open method ends in
 * OpenStream, which parses the stream namespace-aware and sets doc; on failure it sets doc to null
 * and returns false. The read methods only work after an open has succeeded. getXpath compiles and
 * evaluates each query against the current doc, and the readers turn a null or empty result into
 * "".
 */
package com.allatia;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlReader
{
	public Document doc;
	public JNexusInterface m_parent;
	public AssetManager assetMgr;

	public XmlReader(JNexusInterface parent)
	{
		m_parent = parent;
		assetMgr = m_parent.getAssets();
	}

	private void Log(String s)
	{
		JNexusInterface.PrintDebug("XML-READER: " + s);
	}

	private Object getXpath(String xpathExp, QName returnType)
	{
		// text records the last step that was started, so the catch logs the stage that failed.
		String text = "returning null";
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		Log("query is " + xpathExp);

		Object value = null;
		try
		{
			text = "Xpath compile failed";
			XPathExpression expression = xpath.compile(xpathExp);
			
			if (expression != null)
			{
				text = "Xpath evaluation failed";
				value = expression.evaluate(doc,returnType);
			}
		}
		catch (XPathExpressionException e)
		{
			Log(text);
			e.printStackTrace();
			return null;
		}

		text = "returning null";
		if(value!=null)
			text = "returning " + value.toString();

		Log(text);
		return value;
	}

	public boolean OpenData(byte[] data)
	{
		InputStream istream = null;
		// Logs the whole document, decoded with the platform default charset.
		Log("OpenData " + new String(data));

		try
		{
			istream = new ByteArrayInputStream(data);
		}
		catch (Exception e)
		{
			Log("OpenData - " + e);
			e.printStackTrace();
		}

		// If creating the stream failed, istream is null; parse then throws, and OpenStream
		// returns false.
		return OpenStream(istream);
	}

	public boolean OpenFile(String filename)
	{
		InputStream istream = null;

		try
		{
			istream = assetMgr.open(filename);
		}
		catch (Exception e)
		{
			Log("OpenFile - " + e);
			return false;
		}

		return OpenStream(istream);
	}
	
	public boolean OpenFilePak(String filename)
	{
		try {
			return OpenData(NativeFunctions.read_file_in_pak(filename));
		} catch (Exception e) {
			Log("OpenFilePak - " + e);
			return false;
		}
	}

	public boolean OpenStream(InputStream istream)
	{
		try
		{
			DocumentBuilderFactory	dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setNamespaceAware(true);
			
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			doc = dBuilder.parse(istream);

			istream.close();
		}
		catch (Exception e)
		{
			doc = null;
			try { if (istream != null) istream.close(); } catch (Exception c) { }
			Log("OpenStream - " + e);
			return false;
		}
		return true;
	}

	public String ReadNodeAttribute(String xpathExp)
	{
		Object node = getXpath(xpathExp,XPathConstants.NODE);
		if(node == null)
			return "";
		
		// getNodeValue returns the value for an attribute node; for an element node it returns
		// null.
		return ((Node)node).getNodeValue();
	}


	public String ReadNodeValue(String xpathExp)
	{
		Object node = getXpath(xpathExp,XPathConstants.NODESET);
		if(node == null)
			return "";
		
		NodeList nodeList = (NodeList)node;
		if(nodeList.getLength() == 0)
			return "";

		// Only the first match is used; getTextContent joins the text of all its descendants.
		return nodeList.item(0).getTextContent();
	}
}
