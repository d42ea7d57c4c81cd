/*
 * Stand-in for the native ElvoDor clustering library, which can't be had here: a small JNI
 * replacement for elvodor.ElvoDor.execute, built by the project's Maven build.
 * It receives the values in ascending order and returns one cluster number per value: a new
 * cluster starts wherever the gap to the previous value is larger than the mean gap.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

JNIEXPORT jintArray JNICALL Java_elvodor_ElvoDor_execute(JNIEnv *env, jclass cls, jdoubleArray dataList)
{
    jsize n = (*env)->GetArrayLength(env, dataList);
    jdouble *values = (*env)->GetDoubleArrayElements(env, dataList, NULL);
    jint *clusters = malloc((n > 0 ? n : 1) * sizeof(jint));
    double meanGap = 0;
    jsize i;
    jintArray result;

    for (i = 1; i < n; i++)
        meanGap += fabs(values[i] - values[i - 1]);
    if (n > 1)
        meanGap /= n - 1;
    for (i = 0; i < n; i++)
        clusters[i] = (i == 0) ? 0 : clusters[i - 1] + (fabs(values[i] - values[i - 1]) > meanGap ? 1 : 0);

    (*env)->ReleaseDoubleArrayElements(env, dataList, values, JNI_ABORT);
    result = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, result, 0, n, clusters);
    free(clusters);
    return result;
}
