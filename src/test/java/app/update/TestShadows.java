/*
 * Robolectric shadows that let a real signed APK be verified and installed in tests.
 * FileDataSource replaces the memory-mapped read of APK bytes with positional FileChannel reads.
 * PassThroughSigningInfo answers from the shadow when it was given signatures, and otherwise from
 * the framework's own code. RecordingSession stores the status sender that commit receives, so a
 * test can send the status itself.
 */
package app.update;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Shadows that robolectric.properties lists, so that signed APKs can be parsed and installed. */
public final class TestShadows {
    /** Feeds the APK's bytes to the digester through a FileChannel instead of a memory map. */
    @Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
    public static class FileDataSource {
        @RealObject Object real;

        @Implementation
        protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size) throws Exception {
            // The reflector reads the real source's private descriptor and starting file position.
            DataSourceReflector source = reflector(DataSourceReflector.class, real);
            FileChannel channel = new FileInputStream(source.getFd()).getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(size);
            // Positional reads leave the channel position unchanged, and buffer.position() carries
            // on where a short read stopped. If size is 100 and the first read returns 60 bytes,
            // the next read starts 60 bytes further into the range. The loop also ends at end of
            // file, leaving the buffer part filled.
            while (buffer.hasRemaining() && channel.read(buffer, source.getFilePosition() + offset + buffer.position()) >= 0) {
            }
            // flip sets the limit to the bytes read, so consume sees only those.
            buffer.flip();
            // DataDigester is not in the SDK, so consume is found and invoked by reflection.
            Method consume = Class.forName("android.util.apk.DataDigester").getMethod("consume", ByteBuffer.class);
            consume.setAccessible(true);
            consume.invoke(digester, buffer);
        }
    }

    @ForType(className = "android.util.apk.MemoryMappedFileDataSource")
    interface DataSourceReflector {
        @Accessor("mFd") FileDescriptor getFd();
        @Accessor("mFilePosition") long getFilePosition();
    }

    /** Answers from the real SigningInfo where the shadow was given no signatures. */
    @Implements(SigningInfo.class)
    public static class PassThroughSigningInfo extends ShadowSigningInfo {
        @RealObject SigningInfo real;

        private boolean held() {
            // The shadow's own fields are non-null once a test has given it signatures, as
            // Start.setSigner does; otherwise each method below calls the framework's code through
            // the @Direct reflector.
            return ReflectionHelpers.getField(this, "signatures") != null || ReflectionHelpers.getField(this, "pastSigningCertificates") != null;
        }
        private SigningInfoReflector direct() {
            return reflector(SigningInfoReflector.class, real);
        }
        @Implementation @Override protected Signature[] getApkContentsSigners() {
            return held() ? super.getApkContentsSigners() : direct().getApkContentsSigners();
        }
        @Implementation @Override protected Signature[] getSigningCertificateHistory() {
            return held() ? super.getSigningCertificateHistory() : direct().getSigningCertificateHistory();
        }
        @Implementation @Override protected boolean hasMultipleSigners() {
            return held() ? super.hasMultipleSigners() : direct().hasMultipleSigners();
        }
        @Implementation @Override protected boolean hasPastSigningCertificates() {
            return held() ? super.hasPastSigningCertificates() : direct().hasPastSigningCertificates();
        }
    }

    @ForType(SigningInfo.class)
    interface SigningInfoReflector {
        @Direct Signature[] getApkContentsSigners();
        @Direct Signature[] getSigningCertificateHistory();
        @Direct boolean hasMultipleSigners();
        @Direct boolean hasPastSigningCertificates();
    }

    /** A committed session keeps its status sender and reports nothing: the test delivers the status. */
    @Implements(PackageInstaller.Session.class)
    public static class RecordingSession extends ShadowPackageInstaller.ShadowSession {
        public IntentSender committed;

        /**
         * Keeps the sender without reporting any status, so UpdateInstallTest reads it back and
         * delivers each status by hand.
         */
        @Implementation @Override protected void commit(IntentSender statusReceiver) {
            committed = statusReceiver;
        }
    }
}
