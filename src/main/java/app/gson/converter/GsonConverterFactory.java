/*
 * Plugs Gson into Retrofit. For each body type Retrofit asks about, it looks up Gson's TypeAdapter
 * for that exact type and wraps it, together with the shared Gson instance, in a request or
 * response converter. Every converter built by one factory shares that Gson, so its registered
 * adapters and settings apply in both directions.
 */
package app.gson.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class GsonConverterFactory extends Converter.Factory {
  /**
   * Create an instance using {@code gson} for conversion. Encoding to JSON will use UTF-8.
   */
  //创建一个实例，返回一个gson工厂类
  public static GsonConverterFactory create(Gson gson) {
    // A null Gson is rejected here, so the private field is never null.
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  //响应体转换器
  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    //对类进行梳理返回一个类型适配器
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    //返回转换器
    return new GsonResponseBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }
}
