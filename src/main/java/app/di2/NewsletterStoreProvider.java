/*
 * Returns an ImageCropService that the module's provideBririRaUseCase method builds from a
 * ResizerRepository.
 */
package app.di2;

import accelerator.ImageCropService;

import app.resizer.ResizerRepository;

public abstract class NewsletterStoreProvider implements xx.d_2 {

    public static ImageCropService provide(AppModule module, ResizerRepository resizerRepository) {
        return xx.c_2.c(module.provideBririRaUseCase$app_googleRelease(resizerRepository));
    }
}
