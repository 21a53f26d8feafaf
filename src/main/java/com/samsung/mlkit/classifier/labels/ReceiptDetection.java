/*
 * Classifies a 224x224 bitmap with a frozen TensorFlow graph loaded from assets and returns the
 * names of the classes it accepts. The constructor reads one class name per line from the label
 * asset, loads the graph and sizes the reusable pixel, input and output buffers. recognizeImage
 * normalises the pixels into the input buffer, runs the graph and picks classes from the output
 * scores. close releases the graph, after which the instance cannot be used.
 */
package com.samsung.mlkit.classifier.labels;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

import org.tensorflow.Operation;
import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public class ReceiptDetection {
    private static final String TAG = ReceiptDetection.class.getSimpleName();
    private TensorFlowInferenceInterface inferenceInterface;
    private static final String MODEL_FILE = "receipt_classification.pb";
    private static final String LABEL_FILE = "receipt.txt";

    private static final int INPUT_SIZE = 224;
    private static final int IMAGE_MEAN = 128;
    private static final float IMAGE_STD = 128.0f;

    private static final String INPUT_NAME = "input";
    private static final String OUTPUT_NAME = "final_result";

    private static final int MAX_RESULTS = 3;
    private static final float THRESHOLD = 0.8f;
    private static final float MIN_THRESHOLD = 0.35f;
    private static final float MAX_THRESHOLD = 0.95f;

    private Vector<String> labels = new Vector<String>();
    private int[] intValues;
    private float[] floatValues;
    private float[] outputs;
    private String[] outputNames;

    /**
     * Line k of the label file names output class k, so the file's line order must match the
     * graph's output order. An unreadable label file surfaces as a RuntimeException.
     */
    public ReceiptDetection(AssetManager assetManager) {
        Log.d(TAG, "Enter ImageClassifier Constructor");
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(LABEL_FILE)));
            String line;
            while ((line = br.readLine()) != null) {
                labels.add(line);
            }
            br.close();
        } catch (IOException e) {
            throw new RuntimeException("Problem reading label file!", e);
        }

        //load model
        inferenceInterface = new TensorFlowInferenceInterface(assetManager, MODEL_FILE);

        //Read output of final layer
        final Operation operation = inferenceInterface.graphOperation(OUTPUT_NAME);
        // The output shape is [batch, classes], so dimension 1 gives the class count that sizes
        // outputs.
        final int numClasses = (int) operation.output(0).shape().size(1);

        //initialize output node names
        outputNames = new String[]{OUTPUT_NAME};

        //initialize input
        intValues = new int[INPUT_SIZE * INPUT_SIZE];
        floatValues = new float[INPUT_SIZE * INPUT_SIZE * 3];

        //prediction / output
        outputs = new float[numClasses];

        Log.d(TAG, "Exiting ImageClassifier Constructor");
    }

    /**
     * The bitmap must be 224x224, as produced by ControllerUtils.getScaledBitmap, because
     * intValues holds exactly 224*224 pixels and is filled in row order.
     */
    public ArrayList<String> recognizeImage(final Bitmap bitmap) {
        ArrayList<String> result = new ArrayList<String>();
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < intValues.length; ++i) {
            final int val = intValues[i];
            // Each 0-255 channel becomes (c-128)/128, stored as interleaved RGB; for example 255
            // gives 0.9921875 and 0 gives -1.0. Alpha is dropped.
            floatValues[i * 3 + 0] = (((val >> 16) & 0xFF) - IMAGE_MEAN) / IMAGE_STD;
            floatValues[i * 3 + 1] = (((val >> 8) & 0xFF) - IMAGE_MEAN) / IMAGE_STD;
            floatValues[i * 3 + 2] = ((val & 0xFF) - IMAGE_MEAN) / IMAGE_STD;
        }

        //copy image to tensor
        inferenceInterface.feed(INPUT_NAME, floatValues, 1, INPUT_SIZE, INPUT_SIZE, 3);
        //run tensorflow
        inferenceInterface.run(outputNames, false);
        //fech results
        inferenceInterface.fetch(OUTPUT_NAME, outputs);

        float result1 = 0f;
        int temi = -1;
        for(int i=0; i<outputs.length; i++) {
            Log.d(TAG,"Jordan i-"+i+" ---"+ outputs[i]);
            // Only classes 0, 5 and 6 are considered. A score above 0.8 accepts a class on its
            // own; a score above 0.35 makes it a candidate, and a later candidate is accepted
            // together with the stored one when the summed scores reach 0.95. For example, 0.5 at
            // class 0 and 0.5 at class 5: class 0 is stored with sum 0.5, then 0.5+0.5=1.0 adds
            // labels 5 and 0.
            if(outputs[i] > THRESHOLD && ((i>=5 && i<=6) || (i == 0))) {
                result.add(labels.get(i));
            }
            else if(outputs[i] > MIN_THRESHOLD && ((i>=5 && i<=6) || (i == 0))) {
                if (temi != -1 && result1 + outputs[i] >= MAX_THRESHOLD) {
                    result.add(labels.get(i));
                    result.add(labels.get(temi));
                } else {
                    temi = i;
                    result1 += outputs[i];
                }
            }
        }
        return result;
    }

    public void close() {
        inferenceInterface.close();
        inferenceInterface = null;
    }
}
