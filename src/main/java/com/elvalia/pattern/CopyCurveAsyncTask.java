package com.elvalia.pattern;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Copies each filter's curve raw resource into the app's files directory off the main thread. The
 * result is false if an existing copy cannot be deleted or a curve cannot be copied.
 */
public class CopyCurveAsyncTask extends AsyncTask<Void, Void, Boolean>
{

	// members
	private Context context;

	// constructors
	public CopyCurveAsyncTask(Context context)
	{
		this.context = context;
	}

	// overrides
	@Override
	protected Boolean doInBackground(Void... param)
	{

		String destFolderPath = context.getFilesDir().getAbsolutePath() + File.separator;

		ArrayList<PatternItem> curveList = UtilityPattern.getFilterIconList(context);

		File destFolder = new File(destFolderPath);
		if (destFolder.exists() == false)
		{
			destFolder.mkdir();
		}

		for (PatternItem patternItem : curveList)
		{

			// Every list item must be a FilterPatternItem, or this cast throws.
			String destFile = ((FilterPatternItem) patternItem).getCurveName(context);
			File destFileFile = new File(destFolder, destFile);

			// Old copies are deleted so each run rewrites every file. A failed delete or copy stops
			// the remaining items.
			if ((destFileFile.exists() == true) && (destFileFile.delete() == false))
			{
				return false;
			}

			if (destFileFile.exists() == false)
			{
				int curve = ((FilterPatternItem) patternItem).getCurve();
				if (copyBinaryFromResourceToData(curve, destFileFile) == false)
				{
					return false;
				}
			}

		}

		return true;
	}

	private boolean copyBinaryFromResourceToData(int sourceResource, File destFileName)
	{

		boolean res = false;
		try
		{
			InputStream input = context.getResources().openRawResource(sourceResource);
			FileOutputStream output = new FileOutputStream(destFileName);

			byte[] buff = new byte[1024];
			try
			{
				int read;
				// read returns -1 at end of stream, which ends the loop.
				while ((read = input.read(buff)) > 0)
				{
					output.write(buff, 0, read);
				}
			}
			finally
			{
				// Both streams are closed even when a read or write throws.
				input.close();
				output.close();
			}
			res = true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return res;
	}

}
