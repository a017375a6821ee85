/*
 * Connects Gson to Retrofit. For each body type Retrofit asks about, the factory looks up a Gson
 * TypeAdapter for that type and wraps it, together with the shared Gson instance, in a converter
 * that either writes a JSON request body or reads a JSON response body. The static factory methods
 * reject a null Gson before construction.
 */
package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {

  /**
   * Create an instance using a default {@link Gson} instance for conversion.
   */
  public static GsonConverterFactory create() {
    // Uses a Gson with default settings, so fields are mapped by their Java names.
    return createWith(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static GsonConverterFactory createWith(Gson gson) {
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  /**
   * This instance is handed to every converter the factory creates, so its configuration applies
   * to both directions.
   */
  public final Gson gson;

  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                        Annotation[] annotations,
                                                        Annotation[] methodAnnotations,
                                                        Retrofit retrofit) {
    // Never returns null, so Retrofit, which uses the first factory that returns a converter,
    // gives this factory every body type that reaches it; the annotations are ignored.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                          Annotation[] annotations,
                                                          Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
