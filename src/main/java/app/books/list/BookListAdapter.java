/*
 * Adapts a RecyclerView list of Book items to one of three card layouts (compact, standard or
 * detailed), chosen from a view-mode preference read on every getItemViewType call.
 * onCreateViewHolder inflates the layout for the returned view type, looks up every required child
 * view, and wraps them in a binding inside a matching holder. onBindViewHolder branches on the
 * holder class to fill texts, colours, cover image, rating stars and ISBN, reading display flags
 * from PreferenceStore at each bind. All three layouts share the two static helpers that set the
 * loan and reading-status chips. New lists arrive through submitList, and ListAdapter diffs them
 * with BookDiffCallback.
 */
package app.books.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;

import common.BookDiffCallback;
import text.TextFormatter;
import databinding.CompactBookBinding;
import databinding.DetailedBookBinding;
import databinding.StandardBookBinding;
import app.preferences.PreferenceStore;
import kotlin.jvm.functions.Function1;
import util.ArgUtil;

import java.util.Arrays;

/**
 * A ListAdapter of Book items. The view type drives both holder creation and binding, so
 * getItemViewType and onCreateViewHolder must agree on the codes 1, 2 and 3.
 */
public final class BookListAdapter extends ListAdapter {

    public final Function1 bookRepository;
    public final Function1 progressRepository;
    /**
     * Source of the view mode and of the show_ratings, show_isbn and animations_enabled flags. It
     * is read live during binding, so a changed flag takes effect on the next bind of each row.
     */
    public final PreferenceStore prefs;

    /**
     * Only prefsManager is null-checked. The two Function1 arguments are stored exactly as passed.
     */
    public BookListAdapter(Function1 bookRepository, Function1 progressRepository, PreferenceStore prefsManager) {
        // The diff callback given here is what ListAdapter uses to compare old and new lists after
        // submitList.
        super(new BookDiffCallback());
        ArgUtil.checkNotNullParameter(prefsManager, "prefsManager");
        this.bookRepository = bookRepository;
        this.progressRepository = progressRepository;
        prefs = prefsManager;
    }

    /**
     * Maps the stored view mode to a layout code: "compact" gives 1, "detailed" gives 3, and any
     * other value gives 2, the standard card. getViewMode must not return null, because hashCode
     * is called on it directly.
     */
    @Override
    public final int getItemViewType(int position) {
        String viewMode = prefs.getViewMode();
        // This is the usual compiled form of a string switch. The hash picks a case, and equals
        // confirms the match, so a different string with the same hash still returns 2.
        switch (viewMode.hashCode()) {
            case 950483747:
                if (viewMode.equals("compact")) {
                    return 1;
                }

                return 2;
            case 1044731056:
                if (viewMode.equals("detailed")) {
                    return 3;
                }

                return 2;
            // This case has no body of its own and falls through to default, so it also yields 2.
            case 1312628413:

            default:
                return 2;
        }
    }

    /**
     * Builds a holder for a view type from getItemViewType. Each branch inflates a layout whose
     * root must be a MaterialCardView, otherwise the cast throws. It then finds each child by id
     * and throws a NullPointerException naming the resource if one is absent. So a layout edit
     * that drops or renames an id fails here, when the row is first created, not later while
     * binding.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ArgUtil.checkNotNullParameter(parent, "parent");
        // Only codes 1, 2 and 3 are handled. Any other code reaches the IllegalArgumentException
        // at the end.
        switch (viewType) {
            case 1: {
                // The view is inflated with attachToRoot false because RecyclerView adds the item
                // view to the parent itself. Attaching it here would add it twice.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_compact, parent, false);

                // The root card is passed twice to the binding below: once as the root and once as
                // the cardView field that binding later colours and makes clickable.
                MaterialCardView card = (MaterialCardView)view;
                int id = R.id.info_container;
                // info_container is required to exist, but the compact binding built below does
                // not keep it.
                LinearLayout infoContainer = (LinearLayout) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                if (infoContainer == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                } else {
                    id = R.id.iv_book_cover;
                    ShapeableImageView cover = (ShapeableImageView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                    if (cover == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                    } else {
                        id = R.id.loan_badge;
                        Chip loanBadge = (Chip) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                        if (loanBadge == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                        } else {
                            id = R.id.status_badge;
                            Chip statusBadge = (Chip) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                            if (statusBadge == null) {
                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                            } else {
                                id = R.id.tv_book_author;
                                TextView author = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                if (author == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                } else {
                                    id = R.id.tv_book_isbn;
                                    TextView isbn = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                    if (isbn == null) {
                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                    } else {
                                        id = R.id.tv_book_title;
                                        TextView title = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                        if (title == null) {
                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                        } else {
                                            // Built only after all seven child lookups succeed, so
                                            // every field of the binding is non-null.
                                            CompactBookBinding binding = new CompactBookBinding(card, card, cover, loanBadge, statusBadge, author, isbn, title);
                                            return new CompactViewHolder(this, binding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The standard layout also needs the rating row: a container, a text view and five
            // star views, tv_star1 to tv_star5.
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_standard, parent, false);


                // The same root-cast rule applies as in the compact branch: the standard layout
                // root must be a MaterialCardView.
                MaterialCardView card = (MaterialCardView)view;
                int id = R.id.iv_book_cover;
                ShapeableImageView cover = (ShapeableImageView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                if (cover == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                } else {
                    id = R.id.loan_badge;
                    Chip loanBadge = (Chip) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                    if (loanBadge == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                    } else {
                        id = R.id.rating_container;
                        LinearLayout ratingContainer = (LinearLayout) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                        if (ratingContainer == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                        } else {
                            id = R.id.status_badge;
                            Chip statusBadge = (Chip) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                            if (statusBadge == null) {
                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                            } else {
                                id = R.id.tv_book_author;
                                TextView author = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                if (author == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                } else {
                                    id = R.id.tv_book_isbn;
                                    TextView isbn = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                    if (isbn == null) {
                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                    } else {
                                        id = R.id.tv_book_title;
                                        TextView title = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                        if (title == null) {
                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                        } else {
                                            id = R.id.tv_rating_text;
                                            TextView ratingText = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                            if (ratingText == null) {
                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                            } else {
                                                id = R.id.tv_star1;
                                                TextView star1 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                if (star1 == null) {
                                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                } else {
                                                    id = R.id.tv_star2;
                                                    TextView star2 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                    if (star2 == null) {
                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                    } else {
                                                        id = R.id.tv_star3;
                                                        TextView star3 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                        if (star3 == null) {
                                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                        } else {
                                                            id = R.id.tv_star4;
                                                            TextView star4 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                            if (star4 == null) {
                                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                            } else {
                                                                id = R.id.tv_star5;
                                                                TextView star5 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                                if (star5 == null) {
                                                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                                } else {
                                                                    // The five star views are passed in order, star1 to
                                                                    // star5. onBindViewHolder relies on that order when
                                                                    // it fills stars from left to right.
                                                                    StandardBookBinding binding = new StandardBookBinding(card, card, cover, loanBadge, ratingContainer, statusBadge, author, isbn, title, ratingText, star1, star2, star3, star4, star5);
                                                                    return new StandardViewHolder(this, binding);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The detailed layout needs the most views, including the header gradient, the rating
            // section and the shelf and publisher rows.
            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_detailed, parent, false);

                // The detailed layout root must be a MaterialCardView as well.
                MaterialCardView card = (MaterialCardView)view;
                int id = R.id.header_gradient;
                // The header gradient is fetched as a plain View, since nothing beyond its
                // presence is needed.
                View headerGradient = com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                if (headerGradient == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                } else {
                    id = R.id.iv_book_cover;
                    ShapeableImageView cover = (ShapeableImageView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                    if (cover == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                    } else {
                        id = R.id.loan_badge;
                        Chip loanBadge = (Chip) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                        if (loanBadge == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                        } else {
                            id = R.id.rating_container;
                            LinearLayout ratingContainer = (LinearLayout) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                            if (ratingContainer == null) {
                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                            } else {
                                id = R.id.rating_section;
                                LinearLayout ratingSection = (LinearLayout) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                if (ratingSection == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                } else {
                                    // shelf_info_container, and tv_shelf_location further down,
                                    // must exist in the layout, but neither is passed to
                                    // DetailedBookBinding.
                                    id = R.id.shelf_info_container;
                                    LinearLayout shelfInfoContainer = (LinearLayout) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                    if (shelfInfoContainer == null) {
                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                    } else {
                                        id = R.id.status_badge;
                                        Chip statusBadge = (Chip) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                        if (statusBadge == null) {
                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                        } else {
                                            id = R.id.tv_book_author;
                                            TextView author = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                            if (author == null) {
                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                            } else {
                                                id = R.id.tv_book_isbn;
                                                TextView isbn = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                if (isbn == null) {
                                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                } else {
                                                    id = R.id.tv_book_title;
                                                    TextView title = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                    if (title == null) {
                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                    } else {
                                                        id = R.id.tv_publisher_year;
                                                        TextView publisherYear = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                        if (publisherYear == null) {
                                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                        } else {
                                                            id = R.id.tv_rating_text;
                                                            TextView ratingText = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                            if (ratingText == null) {
                                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                            } else {
                                                                // A missing tv_shelf_location still aborts creation,
                                                                // even though the binding does not keep it.
                                                                id = R.id.tv_shelf_location;
                                                                TextView shelfLocation = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                                if (shelfLocation == null) {
                                                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                                } else {
                                                                    id = R.id.tv_star1;
                                                                    TextView star1 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                                    if (star1 == null) {
                                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                                    } else {
                                                                        id = R.id.tv_star2;
                                                                        TextView star2 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                                        if (star2 == null) {
                                                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                                        } else {
                                                                            id = R.id.tv_star3;
                                                                            TextView star3 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                                            if (star3 == null) {
                                                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                                            } else {
                                                                                id = R.id.tv_star4;
                                                                                TextView star4 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                                                if (star4 == null) {
                                                                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                                                } else {
                                                                                    id = R.id.tv_star5;
                                                                                    TextView star5 = (TextView) com.bumptech.glide.ApiProvider.findChildViewById(id, view);
                                                                                    if (star5 == null) {
                                                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                                                    } else {
                                                                                        // rating_section, not rating_container, is what the
                                                                                        // detailed binding stores. Its visibility is what
                                                                                        // binding toggles for ratings.
                                                                                        DetailedBookBinding binding = new DetailedBookBinding(card, card, headerGradient, cover, loanBadge, ratingSection, statusBadge, author, isbn, title, publisherYear, ratingText, star1, star2, star3, star4, star5);
                                                                                        return new DetailedViewHolder(this, binding);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // TextFormatter builds the message from the prefix and the code. For example, a code
            // of 7 would report that unknown value.
            default:
                throw new IllegalArgumentException(TextFormatter.format("Unknown view type: ", viewType));
        }
    }

    /**
     * Fills a holder with the book at position. Each holder kind has its own branch, and all of
     * them set title, author, card colour, cover, badges and a click listener. Every optional
     * element is set on both branches of its condition, made visible and filled, or hidden, or
     * given the placeholder. This matters because a recycled holder still shows whatever the
     * previous book left there. The fade-in and the long-click listener are applied after the
     * branch for any holder.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArgUtil.checkNotNullParameter(holder, "holder");
        // getItem reads from the list last handed to submitList. The cast assumes only Book
        // objects are ever submitted.
        Book book = (Book) getItem(position);
        // The holder class, not the current view mode, decides how to bind. So a holder created
        // before a mode change is still filled with its own layout's fields.
        if (holder instanceof StandardViewHolder) {
            StandardViewHolder standardHolder = (StandardViewHolder) holder;
            StandardBookBinding binding = standardHolder.binding;
            // A null title or author shows a fixed fallback text instead of an empty field.
            binding.title.setText(book.getTitle() != null ? book.getTitle() : "No Title");
            binding.author.setText(book.getAuthor() != null ? book.getAuthor() : "Unknown Author");
            int color;
            // The card background only tracks whether an active loan exists: a borrowed colour if
            // so, an available colour otherwise.
            if (book.getActiveLoan() != null) {
                color = standardHolder.itemView.getContext().getColor(R.color.book_card_borrowed);
            } else {
                color = standardHolder.itemView.getContext().getColor(R.color.book_card_available);
            }

            binding.cardView.setCardBackgroundColor(color);
            // Glide loads only a non-null, non-empty URL. The placeholder shows while it loads,
            // and the error drawable is the same placeholder, so a failed load looks like no
            // cover.
            if (book.getCoverImageUrl() != null && book.getCoverImageUrl().length() != 0) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(standardHolder.itemView.getContext()).load(book.getCoverImageUrl()).placeholder(R.drawable.ic_book_placeholder)).error(R.drawable.ic_book_placeholder)).into(binding.coverImage);
            } else {
                // The placeholder is set explicitly here so a recycled row does not keep the
                // previous book's cover.
                binding.coverImage.setImageResource(R.drawable.ic_book_placeholder);
            }

            // Later preference reads in this branch go through the holder's adapter reference
            // rather than this.
            BookListAdapter adapter = standardHolder.adapter;
            // Ratings appear only when show_ratings is on (default true) and the average is
            // non-null and above zero. A zero or negative average hides the whole row, stars and
            // text together.
            if (adapter.prefs.preferences.getBoolean("show_ratings", true) && book.getAverageRating() != null && book.getAverageRating().doubleValue() > (double)0.0F) {
                binding.ratingContainer.setVisibility(View.VISIBLE);
                float rating = (float)book.getAverageRating().doubleValue();
                TextView[] starViews = new TextView[]{binding.star1, binding.star2, binding.star3, binding.star4, binding.star5};
                // The cast truncates toward zero, so 3.7 gives 3 filled stars and 2 empty ones. In
                // this layout, any fractional part never fills an extra star. An average above 5
                // fills all five, since the loop stops at the array length.
                int filledStars = (int)rating;
                int index = 0;

                // Every star is coloured on each bind, filled or empty, so no colour from a
                // previous book survives recycling.
                for(int starCount = starViews.length; index < starCount; ++index) {
                    TextView star = starViews[index];
                    if (index < filledStars) {
                        color = standardHolder.itemView.getContext().getColor(R.color.star_filled);
                    } else {
                        color = standardHolder.itemView.getContext().getColor(R.color.star_empty);
                    }

                    star.setTextColor(color);
                }

                // Formats with one decimal using the default locale. For example, 3.75f gives
                // "3.8", and a comma-decimal locale shows "3,8". The copyOf call just passes the
                // single rating as the varargs array.
                binding.ratingText.setText(String.format("%.1f", Arrays.copyOf(new Object[]{rating}, 1)));
            } else {
                // GONE hides the stars and text and frees their space in the card.
                binding.ratingContainer.setVisibility(View.GONE);
            }

            // ISBN shows only when show_isbn is on (default false) and the value is non-null and
            // non-empty. The shown text gets an "ISBN: " prefix.
            if (adapter.prefs.preferences.getBoolean("show_isbn", false) && book.getIsbn() != null && book.getIsbn().length() != 0) {
                binding.isbn.setVisibility(View.VISIBLE);
                binding.isbn.setText("ISBN: " + book.getIsbn());
            } else {
                // Reset on every bind so a recycled row never keeps another book's ISBN.
                binding.isbn.setVisibility(View.GONE);
            }

            Chip statusBadge = binding.statusBadge;
            ArgUtil.checkNotNullExpressionValue(statusBadge, "statusBadge");
            bindStatusBadge(adapter, book, statusBadge);
            Chip loanBadge = binding.loanBadge;
            ArgUtil.checkNotNullExpressionValue(loanBadge, "loanBadge");
            bindLoanBadge(adapter, book, loanBadge);
            // Each holder kind passes its own code to BookClickListener: standard 2, detailed 1,
            // compact 0. These codes differ from the view-type numbers.
            binding.cardView.setOnClickListener(new BookClickListener(adapter, book, 2));
        } else if (holder instanceof DetailedViewHolder) {
            DetailedViewHolder detailedHolder = (DetailedViewHolder) holder;
            DetailedBookBinding binding = detailedHolder.binding;
            binding.title.setText(book.getTitle() != null ? book.getTitle() : "No Title");
            binding.author.setText(book.getAuthor() != null ? book.getAuthor() : "Unknown Author");
            int color;
            if (book.getActiveLoan() != null) {
                color = detailedHolder.itemView.getContext().getColor(R.color.book_card_borrowed);
            } else {
                color = detailedHolder.itemView.getContext().getColor(R.color.book_card_available);
            }

            binding.cardView.setCardBackgroundColor(color);
            // Builds the publisher-and-year line. Publisher X with year Y gives "X • Y", only a
            // publisher gives "X", and only a year gives "Y".
            StringBuilder builder = new StringBuilder();
            if (book.getPublisher() != null && book.getPublisher().length() != 0) {
                builder.append(book.getPublisher());
            }

            // The separator is added only when a publisher was written first, so a lone year never
            // starts with a bullet.
            if (book.getPublicationYear() != null) {
                if (builder.length() > 0) {
                    builder.append(" • ");
                }

                // The year is appended as an int, so it prints without a decimal part.
                builder.append(book.getPublicationYear().intValue());
            }

            String publisherYear = builder.toString();
            ArgUtil.checkNotNullExpressionValue(publisherYear, "StringBuilder().apply(builderAction).toString()");
            // With neither publisher nor year the builder stays empty, and the line shows
            // "Unknown".
            if (publisherYear.length() == 0) {
                publisherYear = "Unknown";
            }

            binding.publisherYear.setText(publisherYear);
            // The cover logic is the same as the standard card's: Glide for a non-empty URL,
            // otherwise the placeholder set directly.
            if (book.getCoverImageUrl() != null && book.getCoverImageUrl().length() != 0) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(detailedHolder.itemView.getContext()).load(book.getCoverImageUrl()).placeholder(R.drawable.ic_book_placeholder)).error(R.drawable.ic_book_placeholder)).into(binding.coverImage);
            } else {
                binding.coverImage.setImageResource(R.drawable.ic_book_placeholder);
            }

            // Only the average value decides visibility here: non-null and above zero shows the
            // rating section, anything else hides it.
            if (book.getAverageRating() != null && book.getAverageRating().doubleValue() > (double)0.0F) {
                binding.ratingSection.setVisibility(View.VISIBLE);
                float rating = (float)book.getAverageRating().doubleValue();
                TextView[] starViews = new TextView[]{binding.star1, binding.star2, binding.star3, binding.star4, binding.star5};
                // Unlike the standard card, a fraction of at least 0.5 lights one more star. 3.5
                // lights 4 stars, 3.4 lights 3, and 4.9 lights all 5.
                int fullStars = (int)rating;
                boolean hasHalfStar = rating - (float)fullStars >= 0.5F;
                int index = 0;

                for(int starCount = starViews.length; index < starCount; ++index) {
                    TextView star = starViews[index];
                    // The star at index fullStars is the extra one lit by a half. An average of 5
                    // or more makes fullStars at least 5, which no index reaches, so all five stay
                    // filled.
                    if (index < fullStars || index == fullStars && hasHalfStar) {
                        color = detailedHolder.itemView.getContext().getColor(R.color.star_filled);
                    } else {
                        color = detailedHolder.itemView.getContext().getColor(R.color.star_empty);
                    }

                    star.setTextColor(color);
                }

                // The text uses the same one-decimal, default-locale format as the standard card.
                // For example, 4.25f gives "4.3".
                binding.ratingText.setText(String.format("%.1f", Arrays.copyOf(new Object[]{rating}, 1)));
            } else {
                binding.ratingSection.setVisibility(View.GONE);
            }

            // The detailed card always shows the ISBN field, with "N/A" when it is null and with
            // no "ISBN: " prefix.
            String isbn = book.getIsbn();
            if (isbn == null) {
                isbn = "N/A";
            }

            binding.isbn.setText(isbn);
            Chip badge = binding.statusBadge;
            ArgUtil.checkNotNullExpressionValue(badge, "statusBadge");
            BookListAdapter adapter = detailedHolder.adapter;
            bindStatusBadge(adapter, book, badge);
            badge = binding.loanBadge;
            ArgUtil.checkNotNullExpressionValue(badge, "loanBadge");
            bindLoanBadge(adapter, book, badge);
            // The detailed card registers code 1 with BookClickListener.
            binding.cardView.setOnClickListener(new BookClickListener(adapter, book, 1));
        } else if (holder instanceof CompactViewHolder) {
            CompactViewHolder compactHolder = (CompactViewHolder) holder;
            CompactBookBinding binding = compactHolder.binding;
            binding.title.setText(book.getTitle() != null ? book.getTitle() : "No Title");
            binding.author.setText(book.getAuthor() != null ? book.getAuthor() : "Unknown Author");
            int color;
            if (book.getActiveLoan() != null) {
                color = compactHolder.itemView.getContext().getColor(R.color.book_card_borrowed);
            } else {
                color = compactHolder.itemView.getContext().getColor(R.color.book_card_available);
            }

            binding.cardView.setCardBackgroundColor(color);
            if (book.getCoverImageUrl() != null && book.getCoverImageUrl().length() != 0) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(compactHolder.itemView.getContext()).load(book.getCoverImageUrl()).placeholder(R.drawable.ic_book_placeholder)).error(R.drawable.ic_book_placeholder)).into(binding.coverImage);
            } else {
                binding.coverImage.setImageResource(R.drawable.ic_book_placeholder);
            }

            BookListAdapter adapter = compactHolder.adapter;
            // This is the same show_isbn rule as the standard card: the preference is on and the
            // ISBN is non-null and non-empty.
            if (adapter.prefs.preferences.getBoolean("show_isbn", false) && book.getIsbn() != null && book.getIsbn().length() != 0) {
                binding.isbn.setVisibility(View.VISIBLE);
                binding.isbn.setText("ISBN: " + book.getIsbn());
            } else {
                binding.isbn.setVisibility(View.GONE);
            }

            Chip statusBadge = binding.statusBadge;
            ArgUtil.checkNotNullExpressionValue(statusBadge, "statusBadge");
            bindStatusBadge(adapter, book, statusBadge);
            Chip loanBadge = binding.loanBadge;
            ArgUtil.checkNotNullExpressionValue(loanBadge, "loanBadge");
            bindLoanBadge(adapter, book, loanBadge);
            // The compact card registers code 0 with BookClickListener.
            binding.cardView.setOnClickListener(new BookClickListener(adapter, book, 0));
        }

        // When animations_enabled is on (default true), the fade-in starts on every bind, not only
        // the first. That includes rebinds caused by list updates.
        if (prefs.preferences.getBoolean("animations_enabled", true)) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.fade_in);
            holder.itemView.startAnimation(animation);
        }

        // The long-click listener goes on itemView for every holder, outside the type branches, so
        // it is set even for a holder class that none of them matches.
        holder.itemView.setOnLongClickListener((new BookLongClickListener(this, book)));
    }

    /**
     * Shows the given books (DispatchTask's name for submitList).
     */
    public final void setItems(java.util.List books) {
        // submitList hands the list to ListAdapter, which diffs it against the current one with
        // BookDiffCallback before updating rows.
        submitList(books);
    }

    /**
     * Shows the given books (UiTask's name for submitList).
     */
    public final void setBooks(java.util.List books) {
        // Same effect as setItems: the list goes straight to submitList.
        submitList(books);
    }

    /**
     * The chip is visible exactly when the book has an active loan and hidden otherwise, so
     * recycled chips are always reset.
     */
    public static final void bindLoanBadge(BookListAdapter adapter, Book book, Chip loanBadge) {
        if (book.getActiveLoan() != null) {
            loanBadge.setVisibility(View.VISIBLE);

        } else {
            loanBadge.setVisibility(View.GONE);

        }
    }

    /**
     * Sets the reading-status chip. A recognised status other than NOT_STARTED shows its text and
     * colour and returns at once. Anything else, including no progress, falls through to the
     * deleted check. So a book that is both deleted and being read shows the reading status, not
     * the deleted one.
     */
    public static final void bindStatusBadge(BookListAdapter adapter, Book book, Chip statusBadge) {
        // Both the progress object and its status must be non-null to reach the status switch.
        if (book.getReadingProgress() != null && book.getReadingProgress().getReadingStatus() != null) {
            String status = book.getReadingProgress().getReadingStatus();
            if (status != null) {
                int statusHash = status.hashCode();
                // This is the compiled string-switch pattern: the hash selects a case, and equals
                // confirms it before anything is set.
                switch(statusHash) {
                    case -1941992146:
                        if (status.equals("PAUSED")) {
                            statusBadge.setText("⏸ Wstrzymana");
                            statusBadge.setChipBackgroundColorResource(R.color.reading_status_paused);
                            statusBadge.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    case -1391247659:
                        // NOT_STARTED leaves the switch without setting the chip, the same as an
                        // unknown status, so it ends at the deleted check below.
                        if (status.equals("NOT_STARTED")) {
                            break;
                        }
                        break;
                    case 1383663147:
                        if (status.equals("COMPLETED")) {
                            statusBadge.setText("✓ Przeczytana");
                            statusBadge.setChipBackgroundColorResource(R.color.reading_status_completed);
                            statusBadge.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    case 1692410292:
                        if (status.equals("ABANDONED")) {
                            statusBadge.setText("✗ Porzucona");
                            statusBadge.setChipBackgroundColorResource(R.color.reading_status_abandoned);
                            statusBadge.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    case 1798396524:
                        if (status.equals("READING")) {
                            // A null percentage is shown as 0.
                            Double percentage = book.getReadingProgress().getProgressPercentage();
                            String text = "📖 Czytam (%.0f%%)";
                            Object[] args = new Object[]{percentage != null ? percentage : Double.valueOf((double)0.0F)};
                            // %.0f rounds to a whole number and %% prints a literal percent sign.
                            // For example, 42.6 gives 43 followed by "%", placed inside the badge
                            // text.
                            text = String.format(text, Arrays.copyOf(args, 1));
                            ArgUtil.checkNotNullExpressionValue(text, "format(format, *args)");
                            statusBadge.setText((CharSequence)text);
                            statusBadge.setChipBackgroundColorResource(R.color.reading_status_reading);
                            statusBadge.setVisibility(View.VISIBLE);
                            return;
                        }
                }
            }
        }

        // areEqual against Boolean.TRUE treats a null deleted flag as not deleted.
        if (ArgUtil.areEqual(book.getDeleted(), Boolean.TRUE)) {
            statusBadge.setText(statusBadge.getContext().getString(R.string.book_status_deleted));
            statusBadge.setChipBackgroundColorResource(R.color.error);
            statusBadge.setVisibility(View.VISIBLE);
        } else {
            // Hidden when no status or deleted label applies, so a recycled chip never keeps an
            // old label.
            statusBadge.setVisibility(View.GONE);
        }

    }
}
