/*
 * Dependency module that binds each remote-service interface of the domain layer to its
 * web-service implementation. Nineteen interfaces are registered by class pairs, implementation
 * first and interface second. This differs from the serialized module, which binds IUserManager
 * through a provider returning a shared instance. Code that resolves, for example, IWineService or
 * IVenueService receives whatever the dependency framework builds from WineWebservice or
 * VenueWebservice. That keeps callers dependent only on the interfaces declared under
 * domains.interfaces.
 */
package com.norbetec.pictawine.platforms.webservices.classes;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyModule;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.norbetec.pictawine.domains.interfaces.addresses.IAddressService;
import com.norbetec.pictawine.domains.interfaces.autocomplete.IAutoCompleteService;
import com.norbetec.pictawine.domains.interfaces.calendars.ICalendarService;
import com.norbetec.pictawine.domains.interfaces.comments.ICommentService;
import com.norbetec.pictawine.domains.interfaces.contacts.IContactService;
import com.norbetec.pictawine.domains.interfaces.currencies.ICurrencyService;
import com.norbetec.pictawine.domains.interfaces.favorites.IFavoriteService;
import com.norbetec.pictawine.domains.interfaces.grapes.IGrapeService;
import com.norbetec.pictawine.domains.interfaces.notifications.INotificationService;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.push.IPushService;
import com.norbetec.pictawine.domains.interfaces.reporting.IReportingService;
import com.norbetec.pictawine.domains.interfaces.searchfriends.ISearchFriendsService;
import com.norbetec.pictawine.domains.interfaces.shares.IShareService;
import com.norbetec.pictawine.domains.interfaces.timelines.ITimelineService;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;
import com.norbetec.pictawine.domains.interfaces.venues.IVenueService;
import com.norbetec.pictawine.domains.interfaces.wines.IWineService;
import com.norbetec.pictawine.platforms.webservices.classes.addresses.AddressWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.autocomplete.AutoCompleteWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.calendars.CalendarWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.comments.CommentWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.contacts.ContactWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.currencies.CurrencyWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.favorites.FavoriteWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.grapes.GrapeWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.notifications.NotificationWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.posts.PostWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.profiles.ProfileWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.push.PushWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.reporting.ReportingWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.searchfriends.SearchFriendsWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.shares.ShareWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.timelines.TimelineWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.users.UserWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.venues.VenueWebservice;
import com.norbetec.pictawine.platforms.webservices.classes.wines.WineWebservice;

public class WebServiceDependencyModule extends DependencyModule {

    @Override
    public String getName() {
        // The module name is a string literal here, whereas the serialized module reads its name
        // from SerializedConst.
        return "WebService";
    }

    @Override
    public void setUp() {
        // All registrations share one try block. If any register call throws, every line after it
        // is skipped: for example, a failure on the WineWebservice line leaves IWineService and
        // the thirteen interfaces registered after it unbound. Place new bindings with that in
        // mind.
        try {
            // Each call pairs an implementation class with the interface it serves. The argument
            // order must stay implementation first, then interface.
            this.register(UserWebservice.class, IUserService.class);
            this.register(TimelineWebservice.class, ITimelineService.class);
            this.register(CalendarWebservice.class, ICalendarService.class);
            this.register(PostWebservice.class, IPostService.class);
            this.register(WineWebservice.class, IWineService.class);
            this.register(VenueWebservice.class, IVenueService.class);
            this.register(CommentWebservice.class, ICommentService.class);
            this.register(FavoriteWebservice.class, IFavoriteService.class);
            this.register(ProfileWebservice.class, IProfileService.class);
            this.register(ContactWebservice.class, IContactService.class);
            this.register(SearchFriendsWebservice.class, ISearchFriendsService.class);
            this.register(ReportingWebservice.class, IReportingService.class);
            this.register(AutoCompleteWebservice.class, IAutoCompleteService.class);
            this.register(GrapeWebservice.class, IGrapeService.class);
            this.register(NotificationWebservice.class, INotificationService.class);
            this.register(AddressWebservice.class, IAddressService.class);
            this.register(CurrencyWebservice.class, ICurrencyService.class);
            this.register(ShareWebservice.class, IShareService.class);
            this.register(PushWebservice.class, IPushService.class);
        } catch (Exception ex) {
            // The exception is only logged, so setUp returns normally and the application starts
            // with whatever bindings were registered before the failure.
            LogManager.e(ex);
        }
    }
}
