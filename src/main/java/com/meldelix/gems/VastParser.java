/*
 * Parses a VAST XML stream into what a video player needs: tracking URLs grouped by event, the
 * click-through URL, the duration in milliseconds, and media URLs keyed by bitrate. All of the
 * parsing happens in the constructor, which reads Impression elements anywhere in the document and
 * the children of the first Linear element. getMediaUrl then picks the lowest bitrate, and
 * takeTrackingEvents hands out each event's list once.
 */
package com.meldelix.gems;

import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class VastParser {
	/**
	 * Maps each event name to its URLs in document order; Impression and ClickTracking URLs are
	 * stored under those names alongside the Tracking events.
	 */
	HashMap<String, List<String>> trackingEvents;
	String clickThroughUrl;
	int durationMillis;
	/**
	 * Stays null when Linear has no MediaFiles child; a later MediaFiles child replaces an earlier
	 * map.
	 */
	HashMap<Integer, String> mediaFiles;
	int bitrate;

	VastParser(InputStream content) throws Exception {
		this.trackingEvents = new HashMap<String, List<String>>();

		DocumentBuilder db = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		// never resolve external entities of the downloaded XML
		db.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document document = db.parse(new InputSource(content));
		// Merges adjacent text nodes so that getNodeText sees each element's text as a single
		// node.
		document.getDocumentElement().normalize();

		parseImpressions(document);
		// With no Linear element, the duration, click URL and media files all keep their defaults.
		Element linear = (Element) document.getElementsByTagName("Linear")
				.item(0);
		if (linear != null) {
			NodeList list = linear.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				String nodeName = node.getNodeName();
				if ("Duration".equalsIgnoreCase(nodeName)) {
					this.durationMillis = parseDuration(node);
				} else if ("TrackingEvents".equalsIgnoreCase(nodeName)) {
					parseTrackingEvents(node);
				} else if ("VideoClicks".equalsIgnoreCase(nodeName)) {
					parseVideoClicks(node);
				} else if ("MediaFiles".equalsIgnoreCase(nodeName)) {
					this.mediaFiles = parseMediaFiles(node);
				}
			}
		}
	}

	String getMediaUrl(String logTag) {
		String mediaPath = null;

		if (this.mediaFiles == null || this.mediaFiles.isEmpty()) {
			return null;
		}

		TreeSet<Integer> sortedSet = new TreeSet<Integer>();
		sortedSet.addAll(this.mediaFiles.keySet());
		// The lowest key wins, so a MediaFile without a bitrate attribute (key -1) is picked over
		// any file that has one; with bitrates 500 and 300, the 300 URL is returned.
		this.bitrate = sortedSet.first().intValue();
		mediaPath = this.mediaFiles.get(Integer.valueOf(this.bitrate));
		NexageLog.debug(logTag, "MediaFile: bitrate=" + this.bitrate + " URL="
				+ mediaPath);

		return mediaPath;
	}

	List<String> takeTrackingEvents(String eventType) {
		if (this.trackingEvents == null) {
			return null;
		}

		List<String> trackingList = this.trackingEvents
				.get(eventType);
		// Removing the entry means each event's list is returned once; a second call for the same
		// event gets null.
		if (trackingList != null) {
			this.trackingEvents.remove(eventType);
		}

		return trackingList;
	}

	private void parseImpressions(Document document) {
		NodeList nodeList = document.getElementsByTagName("Impression");
		if (nodeList.getLength() < 1) {
			return;
		}
		for (int i = 0; i < nodeList.getLength(); i++) {
			addTrackingEvent("Impression",
					getNodeText(nodeList.item(i)));
		}
	}

	/**
	 * Returns the last non-blank child value, trimmed, so surrounding whitespace nodes do not hide
	 * a CDATA URL; with no such child the result is the empty string.
	 */
	private String getNodeText(Node node) {
		String result = "";

		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			node = list.item(i);
			String nodeValue = node.getNodeValue().trim();
			if (nodeValue.length() > 0) {
				result = nodeValue;
			}
		}

		return result;
	}

	private int parseDuration(Node node) throws Exception {
		String durationString = getNodeText(node);

		SimpleDateFormat inFormatter = null;
		// Parses the duration as a time of day in UTC, so the epoch milliseconds equal its length:
		// 00:00:30.500 gives 30500.
		String inDateString = durationString + "+0000";

		if (inDateString.contains("."))
			inFormatter = new SimpleDateFormat("HH:mm:ss.SSSZ");
		else {
			inFormatter = new SimpleDateFormat("HH:mm:ssZ");
		}

		Date d = null;
		try {
			d = inFormatter.parse(inDateString);
		} catch (ParseException e) {
			// An unparseable duration aborts the whole constructor with this exception.
			throw new Exception("Invalid '<Duration>" + durationString
					+ "</Duration>' in VAST XML");
		}

		return (int) d.getTime();
	}

	private void parseTrackingEvents(Node node) {
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			node = list.item(i);
			if (!("Tracking".equalsIgnoreCase(node.getNodeName())))
				continue;
			// Each Tracking element needs an event attribute; its text is added under that event
			// name.
			String event = node.getAttributes().getNamedItem("event")
					.getNodeValue();
			addTrackingEvent(event, getNodeText(node));
		}
	}

	/**
	 * Creates the list on first use, so repeated events append in order and duplicate URLs are
	 * kept.
	 */
	private void addTrackingEvent(String event, String source) {
		List<String> eventList = this.trackingEvents.get(event);
		if (eventList == null) {
			eventList = new ArrayList<String>();
			this.trackingEvents.put(event, eventList);
		}
		eventList.add(source);
	}

	private void parseVideoClicks(Node node) {
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			node = list.item(i);
			String nodeName = node.getNodeName();
			if ("ClickThrough".equalsIgnoreCase(nodeName)) {
				this.clickThroughUrl = getNodeText(node);
			} else if ("ClickTracking".equalsIgnoreCase(nodeName))
				addTrackingEvent("ClickTracking", getNodeText(node));
		}
	}

	private HashMap<Integer, String> parseMediaFiles(Node node) {
		HashMap<Integer, String> filesList = new HashMap<Integer, String>();

		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			node = list.item(i);
			if (!("MediaFile".equalsIgnoreCase(node.getNodeName())))
				continue;
			Node bitrateNode = node.getAttributes().getNamedItem("bitrate");
			// The bitrate is read with Integer.decode, so 0x1F4 means 500, and a missing attribute
			// becomes -1; for equal bitrates the last file wins.
			Integer bitrateInt = (bitrateNode != null) ? Integer
					.decode(bitrateNode.getNodeValue()) : Integer.valueOf(-1);
			filesList.put(bitrateInt, getNodeText(node));
		}

		return filesList;
	}
}
