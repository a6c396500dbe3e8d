package com.android.soltator.restmanager.vivinomodels;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class ImageVariations implements Serializable {

	public Uri large;
	public Uri medium;
	public Uri small;
	public Uri medium_square;
	public Uri small_square;
	public Uri bottle_large;
	public Uri bottle_medium;
	public Uri bottle_medium_square;
	public Uri label_large;
	public Uri label_medium;
	public Uri label_medium_square;
	public Uri bottle_small;
	public Uri bottle_small_square;
	public Uri label_small_square;
	
	/**
	 * Uri is not Serializable, so large, medium, small, medium_square and small_square are written
	 * as strings in this order, followed by the bottle and label fields. A null is written as a
	 * placeholder to keep positions fixed; with
	 * medium null the stream holds large, null, small, and so on.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		
		if (this.large != null) {
			out.writeObject(this.large.toString());
		} else {
			out.writeObject(null);
		}
		
		if (this.medium != null) {
			out.writeObject(this.medium.toString());
		} else {
			out.writeObject(null);
		}
		
		if (this.small != null) {
			out.writeObject(this.small.toString());
		} else {
			out.writeObject(null);
		}
		
		if (this.medium_square != null) {
			out.writeObject(this.medium_square.toString());
		} else {
			out.writeObject(null);
		}
		
		if (this.small_square != null) {
			out.writeObject(this.small_square.toString());
		} else {
			out.writeObject(null);
		}
		
		writeUri(out, this.bottle_large);
		writeUri(out, this.bottle_medium);
		writeUri(out, this.bottle_medium_square);
		writeUri(out, this.label_large);
		writeUri(out, this.label_medium);
		writeUri(out, this.label_medium_square);
		writeUri(out, this.bottle_small);
		writeUri(out, this.bottle_small_square);
		writeUri(out, this.label_small_square);
	}
	
	/**
	 * Reads the values in the order writeObject wrote them; changing one order without the
	 * other assigns images to the wrong fields.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		String large = (String) in.readObject();
		if (large != null) {
			this.large = Uri.parse(large);
		}
		
		String medium = (String) in.readObject();
		if (medium != null) {
			this.medium = Uri.parse(medium);
		}
		
		String small = (String) in.readObject();
		if (small != null) {
			this.small = Uri.parse(small);
		}
		
		String mediumSquare = (String) in.readObject();
		if (mediumSquare != null) {
			this.medium_square = Uri.parse(mediumSquare);
		}
		
		String smallSquare = (String) in.readObject();
		if (smallSquare != null) {
			this.small_square = Uri.parse(smallSquare);
		}
		
		try {
			this.bottle_large = readUri(in);
			this.bottle_medium = readUri(in);
			this.bottle_medium_square = readUri(in);
			this.label_large = readUri(in);
			this.label_medium = readUri(in);
			this.label_medium_square = readUri(in);
			this.bottle_small = readUri(in);
			this.bottle_small_square = readUri(in);
			this.label_small_square = readUri(in);
		} catch (OptionalDataException e) {
			// streams written with only the first five values end here
			if (!e.eof) {
				throw e;
			}
		}
	}
	
	private static void writeUri(ObjectOutputStream out, Uri uri) throws IOException {
		out.writeObject(uri != null ? uri.toString() : null);
	}
	
	private static Uri readUri(ObjectInputStream in) throws ClassNotFoundException, IOException {
		String value = (String) in.readObject();
		return value != null ? Uri.parse(value) : null;
	}
	
}
